package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.AppVersion;

public interface OnGetServerAppVersionCallback {
	/**
	 * appVersion carries the server version, relevant when requestOK is true.
	 */
	public void onGetServerAppVersion(boolean requestOK, AppVersion appVersion);
}
