package com.elladex.zgklt.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elladex.zgklt.bean.PushMessage;
import com.elladex.zgklt.control.LocalDataController;
import com.elladex.zgklt.db.dao.PushMessageDao;

/**
 * Stores each pushed message as unread and keeps the count of unread messages.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** Number of unread messages. */
	private static int sNewMsgNum;

	/**
	 * Replaces the count rather than adding to it, so callers pass the full unread count.
	 */
	public static void updateNewMsgNum(int num) {
		sNewMsgNum = num;
	}

	/** The "content" extra is the message text; read is stored as the text "false". */
	@Override
	public void onReceive(Context context, Intent intent) {
		PushMessage message = new PushMessage();
		// A missing "content" extra leaves the content null.
		message.setContent(intent.getStringExtra("content"));
		message.setTimestamp(System.currentTimeMillis());
		message.setRead("false");
		PushMessageDao dao = LocalDataController.getInstance(context).pushMessageDao;
		dao.imInsert(message);
		// The count is read back from the store after the insert, so it includes this message.
		updateNewMsgNum(dao.imGetUnreadCount());
	}
}
