/*
 * Delivers a list of SskcVideo items plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.SskcVideo;

import java.util.List;

public interface OnGetSskcListCallback {
	public void onGetList(boolean queryResult, List<SskcVideo> list);
}
