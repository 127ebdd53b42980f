/*
 * Loads an app open ad through the Google Mobile Ads AppOpenAd API for one mediation request, run
 * as a Runnable. run reads the slot id from the server parameters and fails early with code 101
 * when it is null or empty. Otherwise it builds an AdRequest from the same configuration and
 * starts the asynchronous load. A loaded ad is stored on the shared adImpl before its outer ad is
 * reported, and a failure passes on the SDK's code and message.
 */
package com;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobAppOpenAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdMobAppOpenLoader implements Runnable {
    private final AdMobAppOpenAdImpl adImpl;

    private final PAGMAppOpenAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback;

    public AdMobAppOpenLoader(AdMobAppOpenAdImpl adImpl,
                              PAGMAppOpenAdConfiguration configuration,
                              PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.adImpl = adImpl;
        this.configuration = configuration;
        this.loadCallback = callback;
    }

    @Override
    public void run() {
        // getString returns null when the key is absent, and the isEmpty check below treats that
        // the same as an empty id.
        String adapterSlotId = configuration.getServerParameters().getString("adn_slot_id");
        if (TextUtils.isEmpty(adapterSlotId)) {
            loadCallback.onFailure(new PAGMErrorModel(101, "Failed to load app open ad from AdMob. Missing or invalid adUnitId."));
            return;
        }
        AdRequest adRequest = AdMobUtils.createAdRequest(configuration);

        AppOpenAd.load(configuration.getContext(), adapterSlotId, adRequest, new AppOpenAd.AppOpenAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // The SDK's own error code is forwarded as is, so the caller sees SDK codes here
                // and 101 only for a missing slot id.
                loadCallback.onFailure(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // Set before onSuccess, so the field is already filled when the caller receives
                // the outer ad.
                adImpl.appOpenAd = appOpenAd;
                loadCallback.onSuccess(adImpl.getOuterAd());
            }
        });
    }
}
