package com.elladex.base.utils;

import android.content.Context;

/**
 * 网络状态，同 {@link NetworkUtil}
 */
public class NetUtil {

	public static boolean isConnect(Context context) {
		// Delegates entirely, so the two always agree.
		return NetworkUtil.isConnect(context);
	}
}
