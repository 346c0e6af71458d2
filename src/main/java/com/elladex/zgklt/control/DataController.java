package com.elladex.zgklt.control;

import android.content.Context;

import com.elladex.base.secrect.DESUtil;

/**
 * Base of the controllers: keeps the context and decrypts question text.
 */
public class DataController {

	protected Context mContext;

	public DataController(Context context) {
		mContext = context;
	}

	/** DES-decrypts s with DESUtil; returns s itself when it cannot be decrypted. */
	public static String decryptDES(String s) {
		String plain = DESUtil.decryptDES(s);
		// A null from DESUtil yields s unchanged, so plain text passes through as is.
		return plain == null ? s : plain;
	}
}
