/*
 * Delivers a list of RmtsCategory items plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.RmtsCategory;

import java.util.List;

public interface OnGetListRmtsCategoryCallback {
	public void onGetList(boolean queryResult, List<RmtsCategory> list);
}
