/*
 * Banner ad event callbacks with empty default bodies, so a subclass overrides only the events it
 * needs.
 */
package com.quavolix.crsdk.intl.homebanner;

public abstract class IntlOnHomeBannerAdListener {
    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdFail(String error) {
    }

    /**
     * Called when receives and ad.
     */
    public void onAdLoaded() {
    }
}
