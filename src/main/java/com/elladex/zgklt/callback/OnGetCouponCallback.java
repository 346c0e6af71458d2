/*
 * Delivers the coupon list along with a flag telling whether the request succeeded.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.Coupon;

import java.util.List;

/**
 * @ClassName: OnGetCouponCallback
 * @Description: 获取优惠券列表的结果
 * 
 */
public interface OnGetCouponCallback {
	public void onGetCoupon(boolean requestOK, List<Coupon> couponList);
}
