package com.elladex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换
 */
public class AbDateUtil {
	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒时间按格式转成字符串
	 */
	public static String getStringByFormat(long milliseconds, String format) {
		// SimpleDateFormat is not thread-safe, so one is made per call. It uses the default time
		// zone.
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}

	/**
	 * 日期字符串按格式转成毫秒时间（本地时区），解析失败返回0
	 */
	public static long getLongByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
