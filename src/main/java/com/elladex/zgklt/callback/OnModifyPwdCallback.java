/*
 * Reports a password-change result: the query outcome, a success flag, and error text.
 */
package com.elladex.zgklt.callback;

/**
 * @ClassName: OnModifyPwdCallback
 * @Description: 修改密码后的结果
 * 
 */
public interface OnModifyPwdCallback {
	public void onModifyPwd(boolean queryResult, boolean isSuccess, String err);
}
