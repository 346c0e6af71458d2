package com.elladex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度与亮度模式（系统设置）
 */
public class AbScreenUtil {
	/** 最大亮度 */
	public static final int MAX_LIGHT_NUM = 255;
	/** 夜间模式亮度 */
	public static final int MIN_LIGHT_NUM = 30;

	/**
	 * 获取系统亮度模式
	 */
	public static int getScreenMode(Context context) {
		// Manual is assumed when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 设置系统亮度模式（按给定值写入）
	 */
	public static void setScreenMode(Context context, int mode) {
		// Writing system settings needs the WRITE_SETTINGS permission.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
	}

	/**
	 * 获取系统亮度（0-255）
	 */
	public static int getScreenBrightness(Context context) {
		// 255 when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, MAX_LIGHT_NUM);
	}

	/**
	 * 保存系统亮度；context为Activity时同时设置窗口亮度，为null时不处理
	 */
	public static void saveScreenBrightness(Context context, int brightness) {
		if (context == null) {
			return;
		}
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// Window brightness runs from 0 to 1, e.g. MIN_LIGHT_NUM gives 30/255 ≈ 0.12.
			lp.screenBrightness = brightness / (float) MAX_LIGHT_NUM;
			activity.getWindow().setAttributes(lp);
		}
	}
}
