/*
 * Delivers a list of PushMessage items plus a query-success flag.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.PushMessage;

import java.util.List;

public interface OnGetMessageListCallback {
	public void onGetList(boolean queryResult, List<PushMessage> list);
}
