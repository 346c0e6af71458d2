package com.elladex.zgklt.callback;

/**
 * @ClassName: OnBuyCouponCallback
 * @Description: 购买优惠券的结果
 * 
 */
public interface OnBuyCouponCallback {
	/**
	 * requestOK reports whether the request completed; commitSuccess reports the purchase outcome.
	 */
	public void onBuyCoupon(boolean requestOK, boolean commitSuccess);
}
