/*
 * Fans broadcasts for arbitrary actions out to java.util.Observers, grouping the observers for
 * each action in one CommonObservable. One shared CommonReceiver is registered once for each new
 * action. onReceive looks up the intent's action in the static map and notifies that group, with
 * the Intent as data. A group removes itself from the map when its last observer leaves, and once
 * the map is empty, deleteObserver unregisters the receiver and clears the singleton. Callers must
 * pair each addObserver with a deleteObserver on the same action.
 */
package com.elladex.base.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elladex.base.log.LogUtil;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 接收统一对象-单实例
 * 
 */
@SuppressWarnings("deprecation")
public class ReceiverObservable {

	private static final String TAG = "ReceiverObservable";
	private static final boolean debug = true;
	private Context mContext;
	private static ReceiverObservable mInstanceObserver;
	/**
	 * Static so that the static nested CommonObservable can remove itself; the constructor
	 * replaces it with a new empty map each time an instance is built.
	 */
	private static HashMap<String, CommonObservable> mActionObs;

	private CommonReceiver mCommonReceiver;

	public static ReceiverObservable getReceiverObservable(Context context) {
		if (mInstanceObserver == null) {
			mInstanceObserver = new ReceiverObservable(context);
		}
		return mInstanceObserver;
	}

	private ReceiverObservable(Context context) {
		mContext = context.getApplicationContext();
		mCommonReceiver = new CommonReceiver();
		mActionObs = new HashMap<String, CommonObservable>(3);
	}

	private class CommonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(debug, TAG,
					"【ReceiverObservable.CommonReceiver.onReceive()】【intent.getAction()="
							+ intent.getAction() + "】");
			// An action with no group, such as one whose observers were all removed, is logged and
			// then ignored.
			CommonObservable obs = mActionObs.get(intent.getAction());
			// 如果注册说明没有解除注册
			if (obs != null) {
				obs.setChanged();
				obs.notifyObservers(intent); // receiver消息
				obs.clearChanged();
			}
		}
	}

	// 添加订阅者自动添加广播,请牢记解除观察者
	public void addObserver(String action, Observer observer) {
		// 普通广播 设置最高的优先级Integer.MAX_VALUE
		if (mActionObs.containsKey(action)) { // 接收者已经存在
			// The same observer added twice to one action is kept once, because
			// java.util.Observable ignores duplicates.
			mActionObs.get(action).addObserver(observer);
		} else { // 接收者并不存在
			IntentFilter intentFilter = new IntentFilter(action);
			intentFilter.setPriority(Integer.MAX_VALUE);
			// Each new action registers the same receiver again with a one-action filter, so one
			// receiver serves all actions; one released with the last observer is made anew.
			if (mCommonReceiver == null) {
				mCommonReceiver = new CommonReceiver();
			}
			mContext.registerReceiver(mCommonReceiver, intentFilter);
			// 构建新的观察者
			CommonObservable obs = new CommonObservable(action);
			obs.addObserver(observer);
			mActionObs.put(action, obs);
		}

		LogUtil.i(debug, TAG,
				"【ReceiverObservable.addObserver()】【mActionObs.size()="
						+ mActionObs.size() + "】");
	}

	public void deleteObserver(String action, Observer observer) {
		CommonObservable obs = mActionObs.get(action);
		if (obs != null) {// 是否多次解除同一个Observer？
			obs.deleteObserver(observer);
		}
		// 解除广播
		if (mActionObs.size() == 0) {
			// Example: after adds for A and B the map has two entries; deleting A's only observer
			// leaves one, so the receiver stays; deleting B's empties the map and unregisters the
			// receiver.
			if (mCommonReceiver != null) {
				mContext.unregisterReceiver(mCommonReceiver);
				mCommonReceiver = null;
			}
			// The (now empty) static map is kept, so a caller still holding this instance can
			// delete again or add; the next getReceiverObservable makes a new instance.
			mInstanceObserver = null;
			LogUtil.i(debug, TAG,
					"【ReceiverObservable.deleteObserver()】【 info=单实例置空】");
		}
	}

	/**
	 * 根据action自动绑定的普通广播headler
	 *
	 */
	public static class CommonObservable extends Observable {
		public String mAction;

		public CommonObservable(String action) {
			mAction = action;
		}

		/**
		 * Two groups are equal when their actions are equal, and hashCode uses the action so that
		 * it agrees with equals.
		 */
		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof CommonObservable) {
				if (o == this) {
					return true;
				} else {
					CommonObservable obsF = (CommonObservable) o;
					if (obsF.mAction.equals(mAction)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			return mAction.hashCode();
		}

		/**
		 * These overrides widen the protected Observable methods to public, so CommonReceiver,
		 * which is not a subclass, can call them on obs.
		 */
		@Override
		public void clearChanged() {
			super.clearChanged();
		}

		@Override
		public void notifyObservers(Object data) {
			super.notifyObservers(data);
		}

		@Override
		public void setChanged() {
			super.setChanged();
		}

		public void addObserver(Observer observer) {
			super.addObserver(observer);
			LogUtil.i(debug, TAG,
					"【ReceiverObservable.CommonObservable.addObserver()】【mAction="
							+ mAction + ",observer=" + observer + "】");
		}

		public synchronized void deleteObserver(Observer observer) {
			super.deleteObserver(observer);
			LogUtil.i(debug, TAG,
					"【ReceiverObservable.CommonObservable.deleteObserver()】【mAction="
							+ mAction + ",observer=" + observer + "】");
			// 解除关联
			if (countObservers() == 0) {
				// Removing by action drops this group from the map, which is what later lets
				// ReceiverObservable.deleteObserver see an empty map.
				mActionObs.remove(mAction);
				LogUtil.i(
						debug,
						TAG,
						"【ReceiverObservable.CommonObservable.deleteObserver() remove from map】【mAction="
								+ mAction + "】");
			}
		}
	}

}
