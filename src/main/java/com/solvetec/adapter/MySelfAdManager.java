/*
 * Bridges a PAGM mediation adapter to the ATSDK ad SDK. initialize validates the server
 * parameters, applies the consent setting and starts ATSDK, and it does this only once for the
 * class's lifetime. Each load method then wraps its configuration and callback in the matching ad
 * class from com.solvetec.adapter.ad and calls its loadAd. That ad class, not this adapter,
 * handles loading and reports the result. Initialization and loads share no state in this class.
 */
package com.solvetec.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;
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
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.solvetec.adapter.ad.AppOpenAd;
import com.solvetec.adapter.ad.BannerAd;
import com.solvetec.adapter.ad.InterstitialAd;
import com.solvetec.adapter.ad.NativeAd;
import com.solvetec.adapter.ad.RewardAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class MySelfAdManager extends PAGMAdapter {
    private static final String TAG = "MySelfAdManager";
    /**
     * Static, so it is shared by all instances of the adapter.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();
    public static String KEY_ADN_NATIVE_AD_VIEW = "adn_native_ad_view";

    /**
     * Maps the consent value to an ATSDK upload data level: -1 and 0 give level 1, and 1 gives
     * level 0. Any other value makes no call, so the level stays as it was.
     */
    private void updateGDPR(Context context, int i) {
        if (i == -1) {
            ATSDK.setGDPRUploadDataLevel(context, 1);
        } else if (i == 1) {
            ATSDK.setGDPRUploadDataLevel(context, 0);
        } else if (i == 0) {
            ATSDK.setGDPRUploadDataLevel(context, 1);
        }
    }

    @Override
    public String getAdapterVersion() {
        return "6.2.93.3";
    }

    @Override
    public String getSDKVersionInfo() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public void initialize(@NonNull PAGMInitConfiguration configuration, @NonNull PAGMInitializationCompleteCallback callback) {
        // compareAndSet lets only the first call proceed, even when calls run concurrently. The
        // flag is set before the checks, so every later call returns at once without invoking the
        // callback, including after a failed check.
        if (INITIALIZED.compareAndSet(false, true)) {
            Context context = configuration.getContext();
            String appId = configuration.getServerParameters().getString("app_id");
            String appKey = configuration.getServerParameters().getString("app_key");
            // The checks run in a fixed order: a missing context is reported before a missing app
            // key, and a missing app key before a missing app id. With both keys empty, only code
            // 102 reaches the callback.
            if (context == null) {
                callback.onInitializationFailed(MyAdapterUtils.getAdapterError(103));
            } else if (TextUtils.isEmpty(appKey)) {
                callback.onInitializationFailed(MyAdapterUtils.getAdapterError(102));
            } else if (TextUtils.isEmpty(appId)) {
                callback.onInitializationFailed(MyAdapterUtils.getAdapterError(101));
            } else {

                // Network debug logging is only switched on here, never off.
                if (configuration.isDebug()){
                    ATSDK.setNetworkLogDebug(true);
                }
                updateGDPR(configuration.getContext(), configuration.getGdprConsent());
                // The callback is not called on this branch; this method uses it only for the
                // three failure cases above.
                ATSDK.init(configuration.getContext(), appId, appKey);
            }
        }
    }

    @Override
    public void loadAppOpenAd(@NonNull PAGMAppOpenAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        // Each request gets a fresh ad object, which holds the configuration and reports success
        // or failure through the callback.
        AppOpenAd ad = new AppOpenAd(configuration, callback);
        ad.loadAd();
    }

    @Override
    public void loadBannerAd(@NonNull PAGMBannerAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMBannerAd> callback) {
        BannerAd ad = new BannerAd(configuration, callback);
        ad.loadAd();
    }

    @Override
    public void loadInterstitialAd(@NonNull PAGMInterstitialAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        InterstitialAd ad = new InterstitialAd(configuration, callback);
        ad.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull PAGMNativeAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMNativeAd> callback) {
        NativeAd ad = new NativeAd(configuration, callback);
        ad.loadAd();
    }

    @Override
    public void loadRewardAd(@NonNull PAGMRewardAdConfiguration configuration, @NonNull PAGMAdLoadCallback<PAGMRewardAd> callback) {
        RewardAd ad = new RewardAd(configuration, callback);
        ad.loadAd();
    }
}
