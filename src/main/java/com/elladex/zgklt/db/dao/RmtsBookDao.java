/*
 * Queries and deletes wrong-answer records (ErrExampaper) by exam type and subject through the
 * base DAO; list queries return newest id first and at most 100 rows.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.db.DBInsideHelper;

import java.util.List;

/***
 * 错题查询实现
 * */
public class RmtsBookDao extends ABaseDao<ErrExampaper> {

	private static final boolean debug = true;
	private static final String TAG = RmtsBookDao.class.getSimpleName();

	public RmtsBookDao(Context context) {
		super(new DBInsideHelper(context), ErrExampaper.class);
	}

	/**
	 * 根据考试类型和科目查询错误试题表，最多100条
	 * */
	public List<ErrExampaper> imQueryList(String emaintype, String esubtype,
			int pagenum) {

		return super.imQueryList(null,
				"emaintype=? and esubtype=? ", new String[] { emaintype,
						esubtype }, null, null, "id desc", "100");
	}

	/**
	 * 根据考试类型删除错误试题表
	 * */
	public long imDeleteByEmaintype(String emaintype) {

		// Deletes rows of that exam type across every subject.
		return super.imDelete("emaintype = ?", new String[] { emaintype });
	}

	
	public List<ErrExampaper> imQueryOtherList() {
		
		// AND binds tighter than OR, so this matches type 1 with subject 5, plus every row whose
		// emaintype is greater than the bound value.
		return super.imQueryList(null,
				"emaintype=1 and esubtype=5  or emaintype > ?",  new String[]{"1"}, null,
				null, "id desc", "100");
	}
	

}
