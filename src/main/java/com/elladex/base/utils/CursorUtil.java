/*
 * Reads typed values from the current row of an Android Cursor by column name, looking up the
 * column index on every call.
 */
package com.elladex.base.utils;

import android.database.Cursor;

import java.io.UnsupportedEncodingException;

public class CursorUtil {
	public static final String TAG = "CursorUtil";

	public static String getString(Cursor cr, String ColName) {
		// getColumnIndex returns -1 for an unknown name, and what getString then does is up to the
		// Cursor implementation.
		int index = cr.getColumnIndex(ColName);
		String s = cr.getString(index);

		if (s != null) {
			try {
				// Re-decodes the platform-default bytes as UTF-8, so where the default is UTF-8
				// the text comes back equal. A null value skips this and is returned as null.
				s = new String(s.getBytes(), "UTF-8");
				return s;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return s;
	}

	/**
	 * The typed getters resolve the index the same way, and any conversion of the stored value
	 * follows the Cursor's own rules.
	 */
	public static int getInt(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		return cursor.getInt(index);
	}

	public static long getLong(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		return cursor.getLong(index);
	}

	public static float getFloat(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		return cursor.getFloat(index);
	}

	public static double getDouble(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		return cursor.getDouble(index);
	}

	public static short getShort(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		return cursor.getShort(index);
	}
}
