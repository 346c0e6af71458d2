/*
 * Publishes incoming-call events to java.util.Observer instances through one lazily created shared
 * instance. Building the instance starts a PhoneStateListener for call-state changes on the
 * TelephonyManager. Only the ringing state is forwarded, wrapped as an ObsPhoneState that carries
 * the caller number and the state code. The listener stays active until deleteObserver leaves no
 * observers; it then stops listening and clears the static instance, so a later
 * getPhoStateObserver call starts a new listener.
 */
package com.elladex.base.observer;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elladex.base.log.LogUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 电话状态流-observable
 *
 */
public class PhoStateObservable extends Observable {

	
	private static final String TAG = "PhoStateObservable";
	private static final boolean debug = true;
	private Context mContext;
	private static PhoStateObservable mInstanceObserver;
	private ObsPhoneStateListener mPhoneStateListener;
// ***************************************************************************
	public static PhoStateObservable getPhoStateObserver(Context context) {
		if (mInstanceObserver == null) {
			mInstanceObserver = new PhoStateObservable(context);
		}
		return mInstanceObserver;
	}

	private PhoStateObservable(Context context) {
		mContext = context.getApplicationContext();
		mPhoneStateListener = new ObsPhoneStateListener();
		// 注册电话监听器
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); // 监听来电状态
	}
// ***************************************************************************
	private class ObsPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Idle and off-hook only break out, so observers hear about a call only when it starts
			// ringing; an answered or ended call sends no notification.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING: // 响铃状态
				changeNotify(new ObsPhoneState(incomingNumber, state));
				break;
			case TelephonyManager.CALL_STATE_IDLE: // 空闲 - 挂断或者静默来电[未接来电]
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 接听状态
				break;
			default:
				break;
			}
		}
	}
// ***************************************************************************
	// 通知变化
	private void changeNotify(ObsPhoneState obsPhoneState) {
		// 通知变化
		setChanged();
		// setChanged just before this is required, since notifyObservers skips all observers while
		// the changed flag is clear.
		notifyObservers(obsPhoneState);
		clearChanged();
	}
// ***************************************************************************
	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		LogUtil.i(debug, TAG, "【PhoStateObservable.addObserver()】【observer="
				+ observer + "】");
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		LogUtil.i(debug, TAG, "【PhoStateObservable.deleteObserver()】【observer="
				+ observer + "】");
		if (countObservers() == 0) {
			// The service is looked up again through the stored application context so that
			// LISTEN_NONE can stop callbacks to this same listener object.
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (mPhoneStateListener != null) { // 解注册
				tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
			// Clearing the static reference lets the next getPhoStateObserver build a new instance
			// that registers its own listener.
			mInstanceObserver = null;
		}
	}
// ***************************************************************************
	//::传递电话状态的内部类
	public static class ObsPhoneState {
		/**
		 * Payload of each notification: the number passed to onCallStateChanged and the call-state
		 * code, which as sent here is always the ringing state.
		 */
		public String incomingNumber;
		public int state;
		public ObsPhoneState(String incomingNumber, int state) {
			this.incomingNumber = incomingNumber;
			this.state = state;
		}

		@Override
		public String toString() {
			return "ObsPhoneState [incomingNumber=" + incomingNumber
					+ ", state=" + state + "]";
		}
	}
// ***************************************************************************
}
