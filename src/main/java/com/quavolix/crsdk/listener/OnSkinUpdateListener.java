package com.quavolix.crsdk.listener;

/**
 * Told that the app's skin changed, so an ad view can recolour itself.
 */
public interface OnSkinUpdateListener {
    void update();
}
