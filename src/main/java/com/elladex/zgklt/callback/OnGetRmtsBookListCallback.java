/*
 * Delivers a list of RmtsBook items plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.RmtsBook;

import java.util.List;

public interface OnGetRmtsBookListCallback {
	public void onGetList(boolean queryResult, List<RmtsBook> list);
}
