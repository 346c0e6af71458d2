/*
 * Maps a class to its generated companion, whose canonical name adds a trailing underscore; names
 * already ending in "_" return unchanged, null returns null, and a missing companion throws
 * RuntimeException.
 */
package com.elladex.base.utils;

public class AnnotationsUtils {
	/**
	 * 
	 * 【函数说明】: 获取注解生成的实现类（类名以"_"结尾）
	 * 
	 * @param cls
	 * @return
	 */
	public static Class get(Class cls) {
		if (cls == null) {
			return null;
		}
		if (!cls.getCanonicalName().endsWith("_")) {
			String path = cls.getCanonicalName() + "_";
			try {
				return Class.forName(path);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("Cannot find class for" + path, e);
			}
		} else {
			return cls;
		}
	}
}
