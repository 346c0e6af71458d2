/*
 * Delivers SskcVideo items through onGetVideoList, with a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.SskcVideo;

import java.util.List;

public interface OnGetSskcVideoListCallback {
	public void onGetVideoList(boolean queryResult, List<SskcVideo> list);
}
