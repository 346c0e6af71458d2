/*
 * Abstract model base that joins BaseModel's context holding and navigation helpers with the
 * list-adapter data contract of ComListAdapter.
 */
package com.elladex.base.model;

import android.content.Context;

import com.elladex.base.adapter.ComListAdapter;

/**
 * 基类-數據模塊中转站
 * <p>
 * 作为PM和UI的MODEL
 */

public abstract class BaseListModel extends BaseModel implements ComListAdapter.BaseListAdapterData {

	public BaseListModel(Context context) {
		super(context);
	}

}
