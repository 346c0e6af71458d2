package com.elladex.base.utils;

/**
 * 日期显示
 */
public class CalendarUtil {

	/**
	 * 毫秒时间转成 yyyy-MM-dd
	 */
	public static String getTimeStrByMillSeconds(long milliseconds) {
		// Uses the default time zone, so the same instant can show another day elsewhere.
		return AbDateUtil.getStringByFormat(milliseconds, "yyyy-MM-dd");
	}
}
