/*
 * Gives TestPaper rows ABaseDao access, plus two calls that each open the database, use it and
 * close it while holding daoLock.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.db.DBInsideHelper;

public class TestPaperDao extends ABaseDao<TestPaper>{


	public TestPaperDao(Context mContext) {

		super(new DBInsideHelper(mContext),TestPaper.class);

	}
	
	/**
	 * Runs caller-supplied SQL with bound args. The close stays inside the lock, after execSql.
	 */
	public void imUpdateTag(String sql,String[] args){
		synchronized (daoLock) {
			startWritableDatabase(false);
			super.execSql(sql, args);
			closeDatabase(false);

		}
	}

	/**
	 *根据科目ID获取VIP或免费题库中题目的数量
	 * @param mTmaintype 科目ID
	 * @param mTsubtype 子科目ID
	 * @param isVip 是否是VIP用户
	 * @return
	 */
	public int imQueryTiKuNumbers(String mTmaintype, String mTsubtype, boolean isVip) {

		int mTiKuSize = 0;
		synchronized (daoLock) {
			startWritableDatabase(false);
				// mTsubtype must be non-null, because equals is called on it. A subtype of "0"
				// counts the whole subject, so only tmaintype is bound.
				String mSelectWhere = "tmaintype=?";
				String[] args = { mTmaintype };
				if(!mTsubtype.equals("0")) {
					mSelectWhere = "tmaintype=? and tsubtype=?";
					args = new String[]{mTmaintype, mTsubtype};
				}
				// For a non-VIP user only ttype=0 rows are counted, and this literal needs no arg.
				// For example, ("3","5",false) gives "tmaintype=? and tsubtype=? and ttype=0" with
				// args {"3","5"}.
				if(!isVip){
					mSelectWhere = mSelectWhere + " and ttype=0";
				}
				mTiKuSize =  super.imQueryCount(mSelectWhere, args);
			closeDatabase(false);
		}
		return mTiKuSize;
	}
}
