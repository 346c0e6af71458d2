// Stand-in for xUtils' RequestCallBack: progress, success and failure of a download.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks the onStart and onCancelled callbacks of xUtils.
 */
public abstract class RequestCallBack<T> {

	/**
	 * 下载进度；total未知时为-1
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
