/*
 * Delivers a list of VipVideo records plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.VipVideo;

import java.util.List;

public interface OnGetVideoListCallback {
	public void onGetVideoList(boolean queryResult, List<VipVideo> videoList);
}
