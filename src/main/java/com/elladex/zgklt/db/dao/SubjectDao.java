/*
 * Looks up subjects by their parent id pid through the base DAO.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.db.DBInsideHelper;

import java.util.List;

/**
 * 获取科目的dao层
 * 
 */
public class SubjectDao extends ABaseDao<Subject> {

	public SubjectDao(Context context) {
		super(new DBInsideHelper(context), Subject.class);
	}
	
	/**
	 * 获取科目
	 * */
	public List<Subject> imQueryList(String pid) {
		// Returns the rows whose pid equals the given value.
		return super.imQueryList("pid= ? ", new String[] { pid });
	}
}
