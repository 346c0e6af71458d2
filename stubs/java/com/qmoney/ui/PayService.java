// Stand-in for the KuaiQian (99bill) SDK's PayService: billing that always answers unpaid.
package com.qmoney.ui;

import android.content.Intent;

import com.qmoney.third.OrderInfo;
import com.qmoney.third.PayRequest;

public class PayService {

	/**
	 * 不发起支付，回调界面收到 payResult="2"（失败，未支付）。
	 */
	public static void pay(PayRequest request) {
		Intent intent = new Intent(request.getActivity(), request.getCallbackClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("orderId", request.getOrder().getOrderId());
		intent.putExtra("payResult", "2");
		request.getActivity().startActivity(intent);
	}

	/**
	 * 不查询：没有已绑定的卡。
	 */
	public static void getBindedCardsList(PayRequest request) {
	}

	/**
	 * 订单签名原文
	 */
	public static String generateOrderSignSrc(OrderInfo order) {
		return "orderId=" + order.getOrderId() + "&amt=" + order.getAmt()
				+ "&merchantName=" + order.getMerchantName()
				+ "&productName=" + order.getProductName()
				+ "&unitPrice=" + order.getUnitPrice() + "&total="
				+ order.getTotal() + "&merchantOrderTime="
				+ order.getMerchantOrderTime();
	}

	/**
	 * 绑卡查询签名原文
	 */
	public static String generateCardQuerySignSrc(String memberCode,
			String merchantId, String partnerUserId) {
		return "memberCode=" + memberCode + "&merchantId=" + merchantId
				+ "&partnerUserId=" + partnerUserId;
	}
}
