package com.quavolix.crsdk.listener;

/**
 * Told when a card's RN bundle is on disk.
 */
public interface OnRNBundleReady {
    void onReady();
}
