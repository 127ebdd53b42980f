package com.quavolix.crsdk.listener;

/**
 * Told when a banner ad switches between its big and its mini form.
 */
public interface OnBannerStateChangeListener {
    void onBannerStateChange(boolean isBigBanner);
}
