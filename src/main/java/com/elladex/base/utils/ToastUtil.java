package com.elladex.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示（在主线程调用）
 */
public class ToastUtil {

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
