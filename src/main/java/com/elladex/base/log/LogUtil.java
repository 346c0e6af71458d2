package com.elladex.base.log;

import android.util.Log;

/**
 * 日志输出：带 debug 参数的方法只在 debug 为 true 时输出
 */
public class LogUtil {

	/**
	 * The debug overloads drop the message when debug is false. The others always log.
	 */
	public static void i(boolean debug, String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(boolean debug, String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
