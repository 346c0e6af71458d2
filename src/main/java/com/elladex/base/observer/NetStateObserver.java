/*
 * Turns connectivity-change broadcasts into java.util.Observable notifications through one lazily
 * created shared instance. The constructor registers an inner BroadcastReceiver on the application
 * context at once. Each broadcast marks the observable changed and hands the received Intent to
 * every observer as the data argument. Removing the last observer unregisters the receiver and
 * drops the static instance, so the next getNetStateObserver call builds and registers a fresh
 * one.
 */
package com.elladex.base.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elladex.base.log.LogUtil;

import java.util.Observable;
import java.util.Observer;

public class NetStateObserver extends Observable {

	private static final String TAG = NetStateObserver.class.getSimpleName();
	private static final boolean debug = true;

	private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	private Context mContext;
	private static NetStateObserver mInstanceObserver;
	private NetStateChangeReceiver mNetStateReceiver;

	public static NetStateObserver getNetStateObserver(Context context) {
		if (mInstanceObserver == null) {
			mInstanceObserver = new NetStateObserver(context);
		}
		return mInstanceObserver;
	}

	private NetStateObserver(Context context) {
		// Keeps the application context, not the caller's, so registration and the later
		// unregistration go through the same long-lived context.
		mContext = context.getApplicationContext();
		mNetStateReceiver = new NetStateChangeReceiver();
		IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
		LogUtil.i(debug, TAG, "【NetStateObserver.NetStateObserver()】【 info=动态注册广播】");
		mContext.registerReceiver(mNetStateReceiver, intentFilter);
	}

	private class NetStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(debug, TAG,
					"【NetStateObserver.NetStateChangeReceiver.onReceive()】【 info=网络状态变化】");
			// notifyObservers skips every observer unless the changed flag is set, so setChanged
			// must come first.
			setChanged();
			notifyObservers(intent);
			clearChanged();
		}

	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		LogUtil.i(debug, TAG, "【NetStateObserver.addObserver()】【observer="
				+ observer + "】");
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		LogUtil.i(debug, TAG, "【NetStateObserver.deleteObserver()】【observer="
				+ observer + "】");
		if (countObservers() == 0) {
			if (mNetStateReceiver != null) { // 解除广播
				mContext.unregisterReceiver(mNetStateReceiver);
				LogUtil.i(debug, TAG,
						"【NetStateObserver.deleteObserver()】【 info=解除广播】");
			}
			mInstanceObserver = null;
		}
	}
}
