package com.quavolix.crsdk.listener;

/**
 * Told when the banner's picture has loaded and the banner is shown in full.
 */
public interface MinibannerShowListener {
    void onComplte();
}
