/*
 * Binds ABaseDao to YanZheng rows, and each instance builds its own new DBInsideHelper.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.YanZheng;
import com.elladex.zgklt.db.DBInsideHelper;

public class YanZhengDao extends ABaseDao<YanZheng>{

	public YanZhengDao(Context mContext) {

		super(new DBInsideHelper(mContext), YanZheng.class);

	}
}
