/*
 * Binds ABaseDao to TikuVersion rows, and each instance opens its own new DBInsideHelper on the
 * given context.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.db.DBInsideHelper;

public class TikuVersionDao extends ABaseDao<TikuVersion>{

	public TikuVersionDao(Context mContext) {

		super(new DBInsideHelper(mContext), TikuVersion.class);

	}
}
