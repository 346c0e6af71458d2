/*
 * Watches the contacts provider and the combined SMS/MMS content URI, and tells
 * java.util.Observers that personal data changed, with the changes debounced through a Handler.
 * Both ContentObservers run on PimHander. Each change cancels its own pending message and reposts
 * it 500 ms later, so a burst of changes yields one notification after the burst ends. PimHander
 * then calls changeNotify, which sends null as data, so observers cannot tell a contact change
 * from a message change. The shared instance registers both observers when it is built and
 * unregisters them when its last observer is removed.
 */
package com.elladex.base.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.elladex.base.log.LogUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人信息流 command Observer
 * 
 */
public class PimStateObserver extends Observable {

	private static final String TAG = PimStateObserver.class.getSimpleName();
	private static final boolean debug = true;

	private static final int MSG_CONTACT_ID = 1;
	private static final int MSG_SMS_ID = 2;
	private static final String SMS_URI = "content://mms-sms/";
	/**
	 * Debounce delay in milliseconds, used with sendEmptyMessageDelayed.
	 */
	private static final int MSG_TIME_OUT = 500;

	private Context mContext;
	private static PimStateObserver mInstanceObserver;
	private ContactObserver mContactObserver; // 联系人监听者
	private SmsObserver mSmsObserver; // 短信监听者

	private PimHander mHander;

	public static PimStateObserver getPimStateObserver(Context context) {
		if (mInstanceObserver == null) {
			mInstanceObserver = new PimStateObserver(context);
		}
		return mInstanceObserver;
	}

	private PimStateObserver(Context context) {
		mContext = context.getApplicationContext();
		// new Handler() binds to the Looper of the thread that first calls getPimStateObserver, so
		// that thread needs a Looper, and all change callbacks and notifications run on it.
		mHander = new PimHander();
		// 获取内容解析器
		final ContentResolver cr = mContext.getContentResolver();
		// 注册联系人数据库监听
		mContactObserver = new ContactObserver(mHander);
		// notifyForDescendants is true, so changes to any URI under the contacts URI also trigger
		// onChange.
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mContactObserver);
		// 注册短信变化监听
		mSmsObserver = new SmsObserver(mContext, mHander);
		cr.registerContentObserver(Uri.parse(SMS_URI), true, mSmsObserver);
	}

	private class ContactObserver extends ContentObserver {

		public ContactObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			LogUtil.i(debug, TAG,
					"【PimStateObserver.ContactObserver.onChange()】【 info=联系人数据库发生变化】");
			// Example: changes at 0, 200 and 400 ms each cancel the queued message, so the only
			// notification fires at 900 ms.
			if (mHander.hasMessages(MSG_CONTACT_ID)) {
				mHander.removeMessages(MSG_CONTACT_ID);
			}
			mHander.sendEmptyMessageDelayed(MSG_CONTACT_ID, MSG_TIME_OUT);
		}
	}

	private class SmsObserver extends ContentObserver {

		public SmsObserver(Context ctx, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			LogUtil.i(debug, TAG,
					"【PimStateObserver.SmsObserver.onChange()】【 info=信息数据库发生变化】");
			if (mHander.hasMessages(MSG_SMS_ID)) {
				mHander.removeMessages(MSG_SMS_ID);
			}
			mHander.sendEmptyMessageDelayed(MSG_SMS_ID, MSG_TIME_OUT);
		}
	}

	private class PimHander extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CONTACT_ID:
				changeNotify();
				break;
			// The SMS case leads to the same call as the contact case; only the separate message
			// ids keep the two debounce timers independent.
			case MSG_SMS_ID:
				changeNotify();
				break;
			default:
				break;
			}
		}
	}

	private void changeNotify() {
		// 通知变化
		setChanged();
		notifyObservers(null);
		clearChanged();
	}

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		LogUtil.i(debug, TAG, "【PimStateObserver.addObserver()】【observer="
				+ observer + "】");
	}

	@Override
	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
		LogUtil.i(debug, TAG, "【PimStateObserver.deleteObserver()】【observer="
				+ observer + "】");
		if (countObservers() == 0) {
			ContentResolver cr = mContext.getContentResolver();
			if (mContactObserver != null) { // 解注册
				cr.unregisterContentObserver(mContactObserver);
				LogUtil.i(debug, TAG,
						"【PimStateObserver.deleteObserver()】【 info=解除 联系人数据库监听】");
			}
			if (mSmsObserver != null) { // 解注册
				cr.unregisterContentObserver(mSmsObserver);
				LogUtil.i(debug, TAG,
						"【PimStateObserver.deleteObserver()】【 info=解除 信息数据库监听】");
			}
			mInstanceObserver = null;
		}
	}
}
