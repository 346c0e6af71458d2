/*
 * A single-method listener that receives an untyped Object, which implementers must cast
 * themselves.
 */
package com.elladex.zgklt.callback;

public interface OnDownloadFileOkcallBack {
	public void callback(Object object);
}
