/*
 * Loads a rewarded interstitial through the Google Mobile Ads RewardedInterstitialAd API and
 * reports it as a mediation reward ad. run reads the slot id from the server parameters and fails
 * with code 101 when it is null or empty. Otherwise it builds an AdRequest from the configuration
 * and starts the asynchronous load. Each result updates adImpl before the caller is told: a loaded
 * ad is stored and the outer ad goes to onSuccess, while a failure clears the field and forwards
 * the SDK's error code and message.
 */
package com;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobRewardedInterstitialAdImpl;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class AdMobRewardedInterstitialLoader implements Runnable {
    private final AdMobRewardedInterstitialAdImpl adImpl;
    private final PAGMRewardAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMRewardAd> loadCallback;

    public AdMobRewardedInterstitialLoader(AdMobRewardedInterstitialAdImpl adImpl,
                                           PAGMRewardAdConfiguration configuration,
                                           PAGMAdLoadCallback<PAGMRewardAd> callback) {
        this.adImpl = adImpl;
        this.configuration = configuration;
        this.loadCallback = callback;
    }

    @Override
    public void run() {
        String adapterSlotId = configuration.getServerParameters().getString("adn_slot_id");
        // TextUtils.isEmpty catches both a missing key and an empty string, so no request is sent
        // without a slot id.
        if (TextUtils.isEmpty(adapterSlotId)) {
            loadCallback.onFailure(new PAGMErrorModel(101, "Failed to load rewarded ad from AdMob. Missing or invalid adUnitId."));
            return;
        }
        AdRequest adRequest = AdMobUtils.createAdRequest(configuration);
        RewardedInterstitialAd.load(configuration.getContext(), adapterSlotId, adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Cleared so that adImpl holds no ad after a failed load, even one left from an
                // earlier load on the same impl.
                adImpl.mRewardedInterstitialAd = null;
                loadCallback.onFailure(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                // Set before onSuccess, so the field is filled by the time the caller receives the
                // outer ad.
                adImpl.mRewardedInterstitialAd = rewardedInterstitialAd;
                loadCallback.onSuccess(adImpl.getOuterAd());
            }
        });
    }
}
