/*
 * Presents an AdMob native ad as the mediation SDK's native type. Load, view registration,
 * unregistration and request-id calls pass to one AdMobNativeAdImpl, which is built with this
 * object, the configuration and the load callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMViewBinder;

import java.util.List;

/**
 * AdMob native ad as the mediation SDK sees it; the work is done by AdMobNativeAdImpl.
 */
public class AdMobNativeAd extends PAGMNativeAd {
    /**
     * Created once in the constructor, so registration and unregistration act on the ad that
     * loadAd filled.
     */
    private final AdMobNativeAdImpl impl;

    public AdMobNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback) {
        impl = new AdMobNativeAdImpl(this, configuration, callback);
    }

    public void loadAd() {
        impl.loadAd();
    }

    @Override
    public void registerViewForInteraction(PAGMViewBinder viewBinder, List<View> clickViews) {
        // Only the binder is passed on; clickViews is not used, so clicks are counted on the asset
        // views the binder supplies.
        impl.registerViewForInteraction(viewBinder);
    }

    @Override
    public void unregisterView() {
        impl.unregisterView();
    }

    @Override
    public String getReqId() {
        return impl.getReqId();
    }
}
