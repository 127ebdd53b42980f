/*
 * Presents an AdMob interstitial as the mediation SDK's interstitial type. Load, show and
 * request-id calls pass to one AdMobInterstitialAdImpl, which is built with this object, the
 * configuration and the load callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;

/**
 * AdMob interstitial as the mediation SDK sees it; the work is done by AdMobInterstitialAdImpl.
 */
public class AdMobInterstitialAd extends PAGMInterstitialAd {
    /**
     * Created once in the constructor, so showAd reaches the instance that loadAd filled.
     */
    private final AdMobInterstitialAdImpl impl;

    public AdMobInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        impl = new AdMobInterstitialAdImpl(this, configuration, callback);
    }

    /**
     * Passed straight to the impl, which does the loading and reports to the callback given at
     * construction.
     */
    public void loadAd() {
        impl.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        impl.showAd(activity);
    }

    @Override
    public String getReqId() {
        return impl.getReqId();
    }
}
