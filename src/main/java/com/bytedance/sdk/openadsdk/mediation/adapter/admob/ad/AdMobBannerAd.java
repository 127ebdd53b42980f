/*
 * Presents an AdMob banner as the mediation SDK's banner type. Load, view and request-id calls
 * pass to one AdMobBannerAdImpl, which is built with this object, the configuration and the load
 * callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;

/**
 * AdMob banner as the mediation SDK sees it; the work is done by AdMobBannerAdImpl.
 */
public class AdMobBannerAd extends PAGMBannerAd {
    /**
     * Created once in the constructor, so loadAd and getBannerView work on the same instance.
     */
    private final AdMobBannerAdImpl impl;

    public AdMobBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        impl = new AdMobBannerAdImpl(this, configuration, callback);
    }

    public void loadAd() {
        impl.loadAd();
    }

    @Override
    public View getBannerView() {
        return impl.getBannerView();
    }

    @Override
    public String getReqId() {
        return impl.getReqId();
    }
}
