/*
 * Reads and updates the push_message table: lists messages newest first by timestamp, counts
 * unread ones and marks all as read. The read flag is matched and written as the strings "true"
 * and "false", so the count and the update must keep the same spellings. Each method opens the
 * database inside daoLock, readable for queries and writable for the update, and closes it before
 * leaving the lock.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.base.log.LogUtil;
import com.elladex.zgklt.bean.PushMessage;
import com.elladex.zgklt.db.DBInsideHelper;

import java.util.List;

/**
 * 推送消息Dao层
 */
public class PushMessageDao extends ABaseDao<PushMessage> {

	private static final boolean debug = true;
	private static final String TAG = PushMessageDao.class.getSimpleName();

	public PushMessageDao(Context context) {
		super(new DBInsideHelper(context), PushMessage.class);
	}

	/** 降序查询消息列表 */
	public List<PushMessage> imQueryListByTimeDesc() {
		LogUtil.i(debug, TAG, "【PushMessageDao.imQueryListByTimeDesc()】" + "【 Start" + "】");
		
		List<PushMessage> list = null;
		synchronized (daoLock) {
			startReadableDatabase(false);
			// No filter or limit, so every stored message is returned.
			list = super.queryList(null, null, null, 
					null, null, "timestamp DESC", null);
			closeDatabase(false);
		}
		LogUtil.i(debug, TAG, "【PushMessageDao.imQueryListByTimeDesc()】" + "【 End" + "】");
		return list;
	}

	/** 未读消息数 */
	public int imGetUnreadCount() {
		LogUtil.i(debug, TAG, "【PushMessageDao.imGetUnreadCount()】" + "【 Start" + "】");
		String whereClause = "read=?";
		String[] args = new String[] { "false" };
		int count = 0;
		synchronized (daoLock) {
			startReadableDatabase(false);
			count = super.queryCount(whereClause, args);
			closeDatabase(false);
		}
		LogUtil.i(debug, TAG, "【PushMessageDao.imGetUnreadCount()】" + "【 End" + "】");
		return count;
	}

	/** 更新所有消息为“已读” */
	public void imUpdateAllMsgRead() {
		LogUtil.i(debug, TAG, "【PushMessageDao.imUpdateAllMsgRead()】" + "【 Start" + "】");
		
		// Only rows still "false" are rewritten, so rows already "true" are left untouched.
		String sql = "UPDATE push_message SET read=? where read=?";
		String[] args = new String[]{"true","false"};
		synchronized (daoLock) {
			startWritableDatabase(false);
			super.execSql(sql, args);
			closeDatabase(false);
		}	
		
		LogUtil.i(debug, TAG, "【PushMessageDao.imUpdateAllMsgRead()】" + "【 End" + "】");
	}
}
