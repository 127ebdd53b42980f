/*
 * Entry point that the mediation layer calls to start the Google Mobile Ads SDK and to load each
 * ad format through it. initialize runs MobileAds initialization once per process and reports
 * success to the callback when the SDK finishes. Each load method creates a new GAM ad wrapper for
 * that request and calls its loadAd inside a Runnable handed to PAGMUtils.runOnUiThread. The
 * wrappers report back through the PAGMAdLoadCallback they were given, so the adapter keeps no
 * per-ad state. A server parameter splits reward requests between rewarded and rewarded
 * interstitial ads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad.GAMRewardedInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 谷歌广告适配器(GAM)
 */
public class GoogleAdManagerMediationAdapter extends PAGMAdapter {

    /**
     * Static, so it is shared by every adapter instance; only the first initialize call in the
     * process reaches MobileAds.initialize.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    @Override
    public void initialize(@NonNull PAGMInitConfiguration configuration,
                           @NonNull final PAGMInitializationCompleteCallback callback) {
        // compareAndSet flips the flag atomically, so two concurrent calls cannot both start
        // initialization; any later call returns without invoking its callback.
        if (!initialized.compareAndSet(false, true)) {
            //重复初始化...
            return;
        }

        //GooglePlay初始化
        MobileAds.initialize(configuration.getContext(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(
                            @NonNull InitializationStatus initializationStatus) {
                        // The status object is not inspected; completion of SDK initialization is
                        // reported as success whatever the per-adapter states are.
                        callback.onInitializationSucceeded();
                    }
                });


    }

    @Override
    public String getSDKVersionInfo() {
        // Reads the version of the linked Google Mobile Ads SDK at runtime from
        // MobileAds.getVersion().
        return MobileAds.getVersion().toString();
    }

    @Override
    public String getAdapterVersion() {
        // Fixed string reported as this adapter's version, separate from the SDK version read
        // above.
        return "22.6.0.0";
    }

    @Override
    public void loadNativeAd(@NonNull PAGMNativeAdConfiguration configuration,
                             @NonNull PAGMAdLoadCallback<PAGMNativeAd> callback) {
        // The configuration and callback are captured by the Runnable, and a new GAMNativeAd is
        // built only when it runs.
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GAMNativeAd(configuration, callback).loadAd();
            }
        });
    }

    @Override
    public void loadInterstitialAd(@NonNull PAGMInterstitialAdConfiguration configuration,
                                   @NonNull PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GAMInterstitialAd(configuration, callback).loadAd();
            }
        });
    }

    @Override
    public void loadAppOpenAd(@NonNull PAGMAppOpenAdConfiguration configuration,
                              @NonNull PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GAMAppOpenAd(configuration, callback).loadAd();
            }
        });
    }

    @Override
    public void loadBannerAd(@NonNull PAGMBannerAdConfiguration configuration,
                             @NonNull PAGMAdLoadCallback<PAGMBannerAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GAMBannerAd(configuration, callback).loadAd();
            }
        });
    }

    @Override
    public void loadRewardAd(@NonNull PAGMRewardAdConfiguration configuration,
                             @NonNull PAGMAdLoadCallback<PAGMRewardAd> callback) {
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sub_ad_type defaults to 9 when absent. Only the value 10 selects the rewarded
                // interstitial wrapper; 9, 11 or any other value loads a plain rewarded ad.
                int subAdType = configuration.getServerParameters().getInt("sub_ad_type", 9);
                if (subAdType == 10) {
                    //激励插屏
                    new GAMRewardedInterstitialAd(configuration, callback).loadAd();
                } else {
                    new GAMRewardAd(configuration, callback).loadAd();
                }
            }
        });
    }

}
