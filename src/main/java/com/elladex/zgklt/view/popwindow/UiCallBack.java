/*
 * Callback a dialog uses to hand a result to its host.
 */
package com.elladex.zgklt.view.popwindow;

public interface UiCallBack {
	public void refresh(Object object);
}
