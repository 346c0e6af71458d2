/*
 * Binds ABaseDao to TempTePaper rows, and each instance opens its own new DBInsideHelper on the
 * given context.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.TempTePaper;
import com.elladex.zgklt.db.DBInsideHelper;

public class TempTePaperDao extends ABaseDao<TempTePaper>{

	public TempTePaperDao(Context mContext) {

		super(new DBInsideHelper(mContext), TempTePaper.class);

	}
}
