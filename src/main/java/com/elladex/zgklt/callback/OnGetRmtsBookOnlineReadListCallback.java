/*
 * Delivers a list of RmtsBookOnlineRead items plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.RmtsBookOnlineRead;

import java.util.List;

public interface OnGetRmtsBookOnlineReadListCallback {
	public void onGetList(boolean queryResult, List<RmtsBookOnlineRead> list);
}
