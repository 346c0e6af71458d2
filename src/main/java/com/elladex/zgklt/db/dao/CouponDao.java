/*
 * Binds the shared locked DAO operations to Coupon rows through a new DBInsideHelper built per
 * instance.
 */
package com.elladex.zgklt.db.dao;

import android.content.Context;

import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.db.DBInsideHelper;

public class CouponDao extends ABaseDao<Coupon> {
    public CouponDao(Context ctx) {
        super(new DBInsideHelper(ctx), Coupon.class);
    }
}
