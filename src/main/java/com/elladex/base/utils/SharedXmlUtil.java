package com.elladex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用私有的 SharedPreferences 读写
 */
public class SharedXmlUtil {
	private static final String FILE_NAME = "zgklt_shared";
	private final SharedPreferences mPreferences;

	public SharedXmlUtil(Context context) {
		mPreferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public void write(String key, String value) {
		// commit writes synchronously and blocks until the file is saved.
		mPreferences.edit().putString(key, value).commit();
	}

	public void write(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void write(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String read(String key, String defValue) {
		// Reading a key stored under another type throws ClassCastException.
		return mPreferences.getString(key, defValue);
	}

	public int read(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public boolean read(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}
}
