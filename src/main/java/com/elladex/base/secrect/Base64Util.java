package com.elladex.base.secrect;

import android.util.Base64;

/**
 * 标准Base64编解码（不换行）
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		// DEFAULT decoding ignores line breaks. Bad input throws IllegalArgumentException.
		return Base64.decode(str, Base64.DEFAULT);
	}
}
