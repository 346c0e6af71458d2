package com.elladex.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可在任意线程调用的Toast：显示总是交给主线程
 */
public class EToast {
	/** 长时间显示 */
	public static final int LONG_TIME = Toast.LENGTH_LONG;

	/**
	 * Bound to the main looper, so a post from any thread shows the toast there.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final int resId,
			final int duration) {
		// Runs later even on the main thread, and holds the context until then.
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, duration).show();
			}
		});
	}

	public static void show(final Context context, final String text,
			final int duration) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
