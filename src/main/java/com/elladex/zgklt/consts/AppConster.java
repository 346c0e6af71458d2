package com.elladex.zgklt.consts;

/**
 * Marker interface of the app's activities, adapters and application; it declares nothing.
 */
public interface AppConster {
}
