/*
 * Abstract base for models that hold a Context and start activities through it; subclasses supply
 * destroy, and IUpdateUI lets a model pass an action code and payload back to a UI.
 */
package com.elladex.base.model;

import android.content.Context;
import android.content.Intent;

public abstract class BaseModel {
	
	protected Context mContext;
	
	public BaseModel(Context context){
		mContext = context;
	}
	
	public abstract void destroy();
	
	public void jumpToActivity(Intent intent) {
		mContext.startActivity(intent);
	}
	
	public void jumpToActivity(Class<?> clazz) {
		Intent intent = new Intent(mContext, clazz);
		mContext.startActivity(intent);
	}
	
	public void jumpToOldActivity(Class<?> clazz) {
		Intent intent = new Intent(mContext, clazz); 
		// REORDER_TO_FRONT brings an existing instance of the activity forward rather than
		// creating another.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivity(intent);
	}
	
	public interface IUpdateUI {
		public void updateUI(int action, Object obj);
	}
}
