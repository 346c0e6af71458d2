package com.elladex.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期显示
 */
public class CalendarUtil {

	/**
	 * 毫秒时间转成 yyyy-MM-dd
	 */
	public static String getTimeStrByMillSeconds(long milliseconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(milliseconds));
	}
}
