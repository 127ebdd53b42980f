/*
 * Routes each PAGM ad-format load request to a per-format AdMob wrapper and performs the one-time
 * SDK setup. initialize runs its body only once per loaded class: it copies the request agent
 * label from the server parameters into AdMobUtils, then hands off to AdMobInitializer. Banner and
 * reward loads read sub_ad_type from the server parameters to choose between two wrapper classes,
 * while app-open, interstitial and native each map to a single wrapper. Every load method builds a
 * fresh wrapper with the caller's configuration and callback and calls loadAd on it, so the
 * wrapper owns the rest of the load.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob;

import android.content.Context;
import android.os.BaseBundle;

import androidx.annotation.NonNull;

import com.AdMobInitializer;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobNativeBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobRewardedAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad.AdMobRewardedInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobMediationAdapter extends PAGMAdapter {

    /**
     * Static, so every adapter instance shares it; it is set by the first initialize call and this
     * class never resets it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    public static final String NATIVE_AD_VIEW = "NativeAdView";

    @NonNull
    @Override
    public String getSDKVersionInfo() {
        return MobileAds.getVersion().toString();
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "22.6.0.5";
    }

    @Override
    public void initialize(@NonNull final PAGMInitConfiguration initConfiguration,
                           @NonNull final PAGMInitializationCompleteCallback initializationCompleteCallback) {

        // compareAndSet lets only the first caller through, even when calls are concurrent; every
        // later call returns without invoking AdMobInitializer or the completion callback.
        if (initialized.compareAndSet(false, true)) {
            BaseBundle baseBundle = initConfiguration.getServerParameters();
            if (baseBundle != null) {
                // A missing m_label key falls back to the same value AdMobUtils.requestAgent
                // starts with, and a null bundle leaves that field unchanged. createAdRequest
                // reads this shared field for each request it builds, so the value set here
                // carries into later ad requests.
                AdMobUtils.requestAgent = baseBundle.getString("m_label", "pangleglobal");
            }
            AdMobInitializer.initialize(initConfiguration, initializationCompleteCallback);
        }
    }

    @Override
    public void loadBannerAd(@NonNull final PAGMBannerAdConfiguration bannerConfig,
                             @NonNull final PAGMAdLoadCallback<PAGMBannerAd> loadCallback) {

        // The format choice and the load both run inside the Runnable given to
        // PAGMUtils.runOnUiThread, so the server parameters are read there and not on the calling
        // thread.
        PAGMUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing sub_ad_type defaults to 3. Only the value 4 picks the native-banner
                // wrapper, so 3, a missing key or any other number such as 5 loads a standard
                // banner.
                int subAdType = bannerConfig.getServerParameters().getInt("sub_ad_type", 3);
                if (subAdType == 4) {
                    AdMobNativeBannerAd bannerAd = new AdMobNativeBannerAd(bannerConfig, loadCallback);
                    bannerAd.loadAd();
                } else {
                    AdMobBannerAd bannerAd = new AdMobBannerAd(bannerConfig, loadCallback);
                    bannerAd.loadAd();
                }
            }
        });

    }

    @Override
    public void loadInterstitialAd(@NonNull final PAGMInterstitialAdConfiguration interstitialConfig,
                                   @NonNull final PAGMAdLoadCallback<PAGMInterstitialAd> loadCallback) {

        // Unlike loadBannerAd, there is no thread switch here: the wrapper is constructed and
        // loadAd is called on the caller's thread.
        AdMobInterstitialAd interstitialAd = new AdMobInterstitialAd(interstitialConfig, loadCallback);
        interstitialAd.loadAd();

    }

    @Override
    public void loadRewardAd(@NonNull final PAGMRewardAdConfiguration rewardConfig,
                             @NonNull final PAGMAdLoadCallback<PAGMRewardAd> loadCallback) {
        // Defaults to 9 when the key is absent. Only 10 selects the rewarded-interstitial wrapper;
        // every other value, including 9, loads the plain rewarded wrapper.
        int subAdType = rewardConfig.getServerParameters().getInt("sub_ad_type", 9);
        if (subAdType == 10) {
            AdMobRewardedInterstitialAd adMobRewardedInterstitialAd = new AdMobRewardedInterstitialAd(rewardConfig, loadCallback);
            adMobRewardedInterstitialAd.loadAd();
        } else {
            AdMobRewardedAd adMobRewardedAd = new AdMobRewardedAd(rewardConfig, loadCallback);
            adMobRewardedAd.loadAd();
        }
    }

    @Override
    public void loadAppOpenAd(@NonNull PAGMAppOpenAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback) {
        AdMobAppOpenAd appOpenAd = new AdMobAppOpenAd(configuration, loadCallback);
        appOpenAd.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull PAGMNativeAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMNativeAd> loadCallback) {
        AdMobNativeAd adMobNativeAd = new AdMobNativeAd(configuration, loadCallback);
        adMobNativeAd.loadAd();
    }

    @Override
    public PAGMBannerUtils.PAGMBannerCollection supportBannerSizeCollection(Context context) {
        // The sizes depend only on whether AdMobUtils judges the device to be a tablet.
        return AdMobUtils.getBannerSizeCollections(context);
    }

}
