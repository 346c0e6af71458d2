/*
 * Reuses every ErrExampaper column and default, mapped to the exampaper table instead.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Table;

@Table(name = "exampaper")
public class Exampaper extends ErrExampaper {

    private static final boolean debug = true;
    private static final String TAG = Exampaper.class.getSimpleName();

    public Exampaper() {
        super();
    }

}
