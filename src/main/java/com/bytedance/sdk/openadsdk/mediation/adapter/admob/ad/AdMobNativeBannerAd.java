/*
 * Fills a banner slot with an AdMob native ad. Load, view and request-id calls pass to one
 * AdMobNativeBannerAdImpl, which is built with this object, the configuration and the load
 * callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;

/**
 * A banner slot filled with an AdMob native ad; the work is done by AdMobNativeBannerAdImpl.
 */
public class AdMobNativeBannerAd extends PAGMBannerAd {
    /**
     * Created once in the constructor, so getBannerView sees the ad and size that loadAd filled.
     */
    private final AdMobNativeBannerAdImpl impl;

    public AdMobNativeBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        impl = new AdMobNativeBannerAdImpl(this, configuration, callback);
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
