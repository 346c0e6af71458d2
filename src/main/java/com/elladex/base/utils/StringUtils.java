package com.elladex.base.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime() {
		// Uses the device's default time zone.
		return AbDateUtil.getStringByFormat(System.currentTimeMillis(),
				AbDateUtil.dateFormatYMDHMS);
	}
}
