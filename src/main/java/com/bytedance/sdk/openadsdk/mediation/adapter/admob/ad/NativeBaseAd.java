/*
 * Checks the ad unit id from the server parameters and, when it is present, builds an AdMob
 * AdLoader that hands both the loaded native ad and load events to one listener. The callback is
 * used here only for the missing-id failure, so success and later failures reach the app through
 * the listener.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads one AdMob native ad for a native or native-banner slot; the listener hears the result.
 */
public class NativeBaseAd<T> {
    private final PAGMAdConfiguration configuration;

    public NativeBaseAd(PAGMAdConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * A missing adn_slot_id fails with 101 before anything is requested.
     */
    public void loadAd(PAGMAdLoadCallback<T> callback, NativeAdViewListener listener) {
        String adUnitId = configuration.getServerParameters().getString("adn_slot_id");
        // isEmpty catches both a key absent from the Bundle, which gives null, and an empty
        // string.
        if (TextUtils.isEmpty(adUnitId)) {
            callback.onFailure(new PAGMErrorModel(AdMobUtils.ERROR_INVALID_SERVER_PARAMETERS,
                    "Failed to load native ad from AdMob. Missing or invalid adUnitId."));
            return;
        }
        new AdLoader.Builder(configuration.getContext(), adUnitId)
                .forNativeAd(listener)
                .withAdListener(listener)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(AdMobUtils.createAdRequest(configuration));
    }

    /**
     * Being both an AdListener and an OnNativeAdLoadedListener lets loadAd pass one instance to
     * forNativeAd and withAdListener.
     */
    public abstract static class NativeAdViewListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    }
}
