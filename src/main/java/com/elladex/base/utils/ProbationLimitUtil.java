/*
 * Enforces a trial period by scheduling process exit when the clock looks rolled back or a given
 * end date has passed. The first call stores the current time in private SharedPreferences, and
 * later calls compare against it. Every call also compares now with the end date built from year,
 * month and day. Both checks only schedule System.exit two seconds later, so checkTime returns
 * normally.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elladex.base.log.LogUtil;

import java.util.Calendar;

public class ProbationLimitUtil {
	private static final boolean debug = true;
	private static final String TAG = ProbationLimitUtil.class.getSimpleName();
	/** 记录第一次使用时间 */
	public static final String FINISH_TIME = "finaltime";
	public static final String SP_TIMET_LIMIT = "tlimit";

	public static void checkTime(Context context, int year, int month, int day) {
		LogUtil.i(debug, TAG, "【ProbationLimitUtil.checkTime()】【year=" + year
				+ ",month=" + month + ",day=" + day + "】");
		LogUtil.i(debug, TAG, "【ProbationLimitUtil.checkTime()】【 Start】");
		SharedPreferences sp = context.getSharedPreferences(SP_TIMET_LIMIT,
				Context.MODE_PRIVATE);
		long cTime = System.currentTimeMillis();
		// 0 is the default when the key is missing, which marks first use.
		long firstUseTime = sp.getLong(FINISH_TIME, 0L);
		// 判断是否第一次使用
		if (firstUseTime == 0L) {
			// 记录第一次使用时间
			LogUtil.i(debug, TAG,
					"【ProbationLimitUtil.checkTime()】【 info=第一次使用，记录时间】" + cTime);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(FINISH_TIME, cTime);
			editor.commit();
		} else {
			// A clock at or before the stored first-use time counts as rolled back, so an equal
			// value also triggers exit.
			if (cTime <= firstUseTime) {
				LogUtil.i(debug,
						TAG,
						"【ProbationLimitUtil.checkTime()】【 info=发现修改时间，强制退出】");
				exist(context);
			}
		}

		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so month 5 is June. Hour, minute and second keep the
		// current time of day, since only date fields are set.
		c.set(year, month, day);
		long fTime = c.getTimeInMillis();

		if (cTime >= fTime) {
			LogUtil.i(debug, TAG, "【ProbationLimitUtil.checkTime()】【 info=已过期，强制退出】");
			exist(context);
		}

		LogUtil.i(debug, TAG, "【ProbationLimitUtil.checkTime()】【 End】");
	}

	/**
	 * 
	 * 【函数说明】: 退出（强制退出）
	 */
	private static void exist(Context context) {
		// new Handler() binds to the calling thread's Looper, so checkTime needs a thread with
		// one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 2000);
	}

	/**
	 * Prints the current time and the milliseconds for the date set below, the same two kinds of
	 * value checkTime compares.
	 */
	public static void main(String[] args) {
		Calendar c = Calendar.getInstance();

		c.set(2013, 5, 1);

		System.out.println(System.currentTimeMillis());
		System.out.println(c.getTimeInMillis());
	}
}
