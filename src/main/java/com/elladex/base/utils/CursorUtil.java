package com.elladex.base.utils;

import android.database.Cursor;

import java.io.UnsupportedEncodingException;

public class CursorUtil {
	public static final String TAG = "CursorUtil";

	public static String getString(Cursor cr, String ColName) {
		int index = cr.getColumnIndex(ColName);
		String s = cr.getString(index);

		if (s != null) {
			try {
				s = new String(s.getBytes(), "UTF-8");
				return s;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return s;
	}

	public static int getInt(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);
		final int result = cursor.getInt(index);

		return result;
	}

	public static long getLong(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);

		final long result = cursor.getLong(index);

		return result;
	}

	public static float getFloat(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);

		final float result = cursor.getFloat(index);

		return result;
	}

	public static double getDouble(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);

		final double result = cursor.getDouble(index);

		return result;
	}

	public static short getShort(Cursor cursor, String colName) {
		final int index = cursor.getColumnIndex(colName);

		final short result = cursor.getShort(index);

		return result;
	}
}
