/*
 * Wraps one rewarded load in the PAGMRewardAd type the mediation SDK expects; the constructor
 * builds a single AdMobRewardedAdImpl around this wrapper, its configuration and callback, and
 * loading, showing and the request id all forward to it.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;

/**
 * AdMob rewarded ad as the mediation SDK sees it; the work is done by AdMobRewardedAdImpl.
 */
public class AdMobRewardedAd extends PAGMRewardAd {
    private final AdMobRewardedAdImpl impl;

    public AdMobRewardedAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        impl = new AdMobRewardedAdImpl(this, configuration, callback);
    }

    public void loadAd() {
        impl.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        impl.showAd(activity);
    }

    /**
     * Replaces PAGMBaseAd's null request id with the one the impl gives.
     */
    @Override
    public String getReqId() {
        return impl.getReqId();
    }
}
