package com.elladex.base.http;

/**
 * Body returned by HttpUtil.post when a request fails, serialized with Gson. result is never
 * REQUEST_SUCCESS, so callers treat it as a failure.
 */
public class HttpResponseData {

	/** result code of the failed request; not HttpParmHolder.REQUEST_SUCCESS */
	private int result = -1;

	/** HttpErrorCode of the failure */
	private int responseCode;

	/**
	 * Only the error code is settable, so result always stays -1.
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
