/*
 * Reports remaining VIP time as two ints plus a request-success flag.
 */
package com.elladex.zgklt.callback;

/**
 * @ClassName: OnGetVIPLastDayCallback
 * @Description: 获取到VIP剩余时间
 * 
 */
public interface OnGetVIPLastDayCallback {
	public void onGetVIPLastDay(boolean requestOK, int lastDay, int days);
}
