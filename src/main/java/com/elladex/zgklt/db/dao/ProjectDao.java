/*
 * Binds the base DAO operations to Project rows in the inside database helper and adds nothing of
 * its own.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.db.DBInsideHelper;

/**
 * 项目的dao层
 *
 */
public class ProjectDao extends ABaseDao<Project> {

	public ProjectDao(Context context) {
		super(new DBInsideHelper(context), Project.class);
	}
	
}
