/*
 * Sends the launcher's install-shortcut broadcast at most once per stored preference state. An int
 * flag kept in the SharedPreferences file named app_name records that the shortcut was requested.
 * The shortcut's label is read from the string resource app_name and its icon from the drawable
 * resource icon, both through ResIdUtil, and tapping it starts cls as a MAIN/LAUNCHER activity.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 创建Desktop快捷方式
 */
public class ShortcutUtil {

	/**
	 * The same name is used both as the SharedPreferences file name and as the string resource
	 * that labels the shortcut.
	 */
	private static final String app_name = "app_name";

	private static final String app_icon = "icon";

	// / <summary>
	// / 为程序创建桌面快捷方式
	// / </summary>
	public static void createShortcut(Context cxt, Class<?> cls) {
		
		int NOT_CREATE_SHORT_CUT = 0;
		int ALREADY_CREATE_SHORT_CUT = 1;
		String SHORT_CUT = "SHORT_CUT";
		SharedPreferences preferences = cxt.getSharedPreferences(app_name, Context.MODE_PRIVATE);
		int shortcutState = preferences.getInt(SHORT_CUT, NOT_CREATE_SHORT_CUT);
		// A missing key reads as NOT_CREATE_SHORT_CUT, so the first call on a fresh install
		// proceeds and later calls do nothing.
		if (shortcutState == NOT_CREATE_SHORT_CUT) {
			// 创建后修改保存的值
			{
				// The flag is committed before the intent is built, so if a resource lookup below
				// throws, the flag stays set and later calls will not try again.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(SHORT_CUT, ALREADY_CREATE_SHORT_CUT);
				editor.commit();
			}
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式名称
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					cxt.getString(ResIdUtil.getResId(cxt, app_name,ResIdUtil.String)));
			// "duplicate" set to false asks the launcher not to add a second copy of a shortcut
			// that already exists.
			shortcutIntent.putExtra("duplicate", false);
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.setClass(cxt, cls);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);

			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
			// 快捷方式的图标
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(cxt,
					ResIdUtil.getResId(cxt, app_icon,ResIdUtil.Drawable));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconRes);
			cxt.sendBroadcast(shortcutIntent);
		}
	}
}
