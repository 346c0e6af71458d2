/*
 * Holds process-wide static state. The login user is loaded lazily from the local user table and
 * then cached; clearing removes the table's rows and the cache together.
 */
package com.elladex.zgklt.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.bean.VIPOrder;
import com.elladex.zgklt.control.LocalDataController;

import java.util.List;

public class ApplicationCache {
	private static final boolean debug = true;
	private static final String TAG = ApplicationCache.class.getSimpleName();

	private static User _LoginUser = null;

	public static Bitmap _Splashbitmap;
	public static VIPOrder _VipOrder;
	public static boolean _AppIsBackgroundRunning = true;// 记录APP是否在后台运行
	public static int _SMS_TIME = -1;// 记录获取短信验证码的时间

	/**
	 * Queries only while the cache is null. An empty table keeps it null, so every call queries
	 * again; with several rows the first one is used.
	 */
	public static User get_LoginUser(Context context) {
		if (_LoginUser == null) {
			LocalDataController dbController = LocalDataController.getInstance(context);
			List<User> userList = dbController.userDao.imQueryList();
			if (userList.size() > 0) {
				LogUtil.i(debug, TAG, "【ApplicationCache.get_LoginUser()】【userList=" + userList + "】");
				_LoginUser = userList.get(0);
			}
		}
		return _LoginUser;
	}

	/**
	 * Although this is an instance method, it writes the shared static field, and it does not
	 * write the user table.
	 */
	public void set_LoginUser(User _LoginUser) {
		ApplicationCache._LoginUser = _LoginUser;
	}

	/**
	 * The rows are deleted before the cache is nulled, so the next get_LoginUser call finds
	 * nothing and returns null.
	 */
	public static void clear_LoginUser(Context context) {
		LocalDataController dbController = LocalDataController.getInstance(context);
		dbController.userDao.imDeleteAll();
		_LoginUser = null;
	}
}
