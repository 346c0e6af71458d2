/*
 * Binds the shared locked DAO operations to Area rows through a new DBInsideHelper built from the
 * given Context.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.db.DBInsideHelper;

public class AreaDao extends ABaseDao<Area> {
    public AreaDao(Context ctx) {
        super(new DBInsideHelper(ctx), Area.class);
    }
}
