/*
 * Gives TePaper rows the base DAO operations plus one method that runs caller-supplied SQL under
 * daoLock.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.db.DBInsideHelper;

public class TePaperDao extends ABaseDao<TePaper> {
	public TePaperDao(Context context) {
		super(new DBInsideHelper(context), TePaper.class);
	}

	/**
	 * 更新标识符
	 * 
	 * **/
	public void imUpdateTag(String sql, String[] selectionArgs) {
		// Opens a writable database, executes the statement and closes it, all while holding the
		// lock.
		synchronized (daoLock) {
			startWritableDatabase(false);
			super.execSql(sql, selectionArgs);
			closeDatabase(false);
		}
	}

}
