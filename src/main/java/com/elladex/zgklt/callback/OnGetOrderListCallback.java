/*
 * Delivers a list of VIPOrder items plus a request-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.VIPOrder;

import java.util.List;

public interface OnGetOrderListCallback {
	public void onGetOrderList(boolean requestOK, List<VIPOrder> orderList);
}
