/*
 * Loads an AdMob interstitial for the mediation layer. run checks the adn_slot_id server
 * parameter, builds a request with AdMobUtils and calls InterstitialAd.load. On success the loaded
 * ad is stored in adMobInterstitialAd's mInterstitialAd field, the state shared with that object,
 * before the outer ad goes to loadCallback. On failure the field is cleared after the error is
 * reported.
 */
package com;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobInterstitialAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitialLoadTask implements Runnable {
    private final PAGMAdLoadCallback<PAGMInterstitialAd> loadCallback;

    private final PAGMInterstitialAdConfiguration configuration;

    private final AdMobInterstitialAdImpl adMobInterstitialAd;

    public AdMobInterstitialLoadTask(AdMobInterstitialAdImpl adMobInterstitialAd, PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> loadCallback) {
        this.adMobInterstitialAd = adMobInterstitialAd;
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        final String adUnitId = configuration.getServerParameters().getString("adn_slot_id");

        // A null or empty unit id fails with code 101 and skips the SDK call entirely.
        if (TextUtils.isEmpty(adUnitId)) {
            loadCallback.onFailure(new PAGMErrorModel(101,
                    "Failed to load interstitial ad from AdMob. Missing or invalid adUnitId."));
            return;
        }
        AdRequest request = AdMobUtils.createAdRequest(configuration);

        InterstitialAd.load(configuration.getContext(), adUnitId,
                request, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // AdMob's own error code and message are passed through unchanged.
                        loadCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
                        // Cleared after onFailure, so a failed run also drops any ad stored
                        // earlier on the same object.
                        adMobInterstitialAd.mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stored before onSuccess, so code reacting to success already finds the
                        // InterstitialAd.
                        adMobInterstitialAd.mInterstitialAd = interstitialAd;
                        loadCallback.onSuccess(adMobInterstitialAd.getOuterAd());
                    }
                });
    }
}
