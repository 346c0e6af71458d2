/*
 * Binds ABaseDao to WenZhang rows, and each instance builds its own new DBInsideHelper.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.db.DBInsideHelper;

public class WenZhangDao extends ABaseDao<WenZhang>{

	public WenZhangDao(Context mContext) {

		super(new DBInsideHelper(mContext), WenZhang.class);

	}
}
