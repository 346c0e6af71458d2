package com.elladex.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class SysInfoUtil {

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Empty when the package info cannot be read.
		return info == null ? "" : info.versionName;
	}

	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returned as text; "0" when the package info cannot be read.
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 is enough, since only the version fields are read.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
