/*
 * Presents an AdMob app open ad as the mediation SDK's app open type. Load, show and request-id
 * calls all pass to one AdMobAppOpenAdImpl, which is built with this object, the configuration and
 * the load callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;

/**
 * AdMob app open ad as the mediation SDK sees it; the work is done by AdMobAppOpenAdImpl.
 */
public class AdMobAppOpenAd extends PAGMAppOpenAd {
    /**
     * Created once in the constructor, so every later call reaches the same instance.
     */
    private final AdMobAppOpenAdImpl impl;

    public AdMobAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        impl = new AdMobAppOpenAdImpl(this, configuration, callback);
    }

    public void loadAd() {
        impl.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        impl.showAd(activity);
    }

    @Override
    public String getReqId() {
        // Whatever id the impl reports.
        return impl.getReqId();
    }
}
