/*
 * When the application process starts, and before any activity runs, fetches the crash handler
 * singleton, logs the step and initialises the handler with the application context.
 */
package com.elladex.base.exception;

import android.app.Application;

import com.elladex.base.log.LogUtil;

public class CrashApplication extends Application {
	public static final String TAG = "CrashApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		LogUtil.i(TAG,"【CrashApplication.onCreate()】"+ "【 info=注册全局异常捕捉监听器】");
		// 注册crashHandler 
		crashHandler.init(getApplicationContext()); 
	}
}
