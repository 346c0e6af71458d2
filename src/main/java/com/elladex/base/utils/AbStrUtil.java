package com.elladex.base.utils;

/**
 * 字符串判断
 */
public class AbStrUtil {

	/**
	 * null或只含空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为11位手机号
	 */
	public static boolean isMobileNo(String str) {
		// A 1, then 3-9, then nine digits: eleven in all, with no spaces or prefix.
		return str != null && str.matches("1[3-9]\\d{9}");
	}
}
