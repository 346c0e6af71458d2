package com.elladex.base.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 应用操作
 */
public class AppUtil {

	/**
	 * 回到桌面
	 */
	public static void pressHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NEW_TASK lets any context, not just an Activity, start home.
		context.startActivity(intent);
	}
}
