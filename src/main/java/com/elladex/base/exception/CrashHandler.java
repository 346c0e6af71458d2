package com.elladex.base.exception;

import android.content.Context;

/**
 * 全局异常捕捉：注册工作交给 {@link ErrorReportModel}
 */
public class CrashHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		// The returned model is not kept; only the call itself matters.
		ErrorReportModel.getErrorReportModel(context);
	}
}
