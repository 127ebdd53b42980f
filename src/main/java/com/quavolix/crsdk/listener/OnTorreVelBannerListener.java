package com.quavolix.crsdk.listener;

/**
 * Told when the banner ad at the top of the community feed is shown or hidden.
 */
public interface OnTorreVelBannerListener {
    void onBannerShow();

    void onBannerHide();
}
