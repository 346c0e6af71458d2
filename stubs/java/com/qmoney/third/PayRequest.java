// Stand-in for the KuaiQian (99bill) SDK's PayRequest: the screen to answer and the order.
package com.qmoney.third;

import android.app.Activity;
import android.view.View;

public class PayRequest {
	private final Activity activity;
	private final Class<?> callbackClass;
	private final OrderInfo order;

	/**
	 * 商户号、服务地址等只用于真实支付，此处不保存。
	 */
	public PayRequest(Activity activity, Class<?> callbackClass, View payButton,
			String callbackPackageName, String callbackClassName,
			String memberCode, String merchantId, String partnerUserId,
			String extra1, String extra2, String extra3, String serverUrl,
			OrderInfo order) {
		this.activity = activity;
		this.callbackClass = callbackClass;
		this.order = order;
	}

	public Activity getActivity() {
		return activity;
	}

	public Class<?> getCallbackClass() {
		return callbackClass;
	}

	public OrderInfo getOrder() {
		return order;
	}
}
