/*
 * Reports a password-recovery result: the request outcome, a success flag, and error text.
 */
package com.elladex.zgklt.callback;

/**
 * @ClassName: OnFindPwdCallback
 * @Description: 找回密码后的结果
 * 
 */
public interface OnFindPwdCallback {
	public void onFindPwd(boolean queryResult, boolean isSuccess, String err);
}
