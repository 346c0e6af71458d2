/*
 * Binds ABaseDao to User rows through a new DBInsideHelper made for each instance.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.db.DBInsideHelper;

public class UserDao extends ABaseDao<User>{

	public UserDao(Context mContext) {

		super(new DBInsideHelper(mContext), User.class);

	}
}
