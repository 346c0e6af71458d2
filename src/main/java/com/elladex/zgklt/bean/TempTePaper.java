/*
 * Stores the same TePaper columns in the temptepaper table instead.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Table;

@Table(name = "temptepaper")
public class TempTePaper extends TePaper {

}
