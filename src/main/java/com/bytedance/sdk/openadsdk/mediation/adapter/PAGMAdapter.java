// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMAdapter.
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;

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

/**
 * A network's adapter for the mediation SDK.
 */
public abstract class PAGMAdapter {
    public abstract String getSDKVersionInfo();

    public abstract String getAdapterVersion();

    public abstract void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback callback);

    /**
     * Networks without app open ads leave this as it is: the load fails with code 102.
     */
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        callback.onFailure(new PAGMErrorModel(102, "App open ads are not supported by " + getClass().getSimpleName()));
    }

    public abstract void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback);

    public abstract void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback);

    public abstract void loadNativeAd(PAGMNativeAdConfiguration configuration, PAGMAdLoadCallback<PAGMNativeAd> callback);

    public abstract void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback);

    /**
     * The banner sizes the network serves; null when the adapter does not say.
     */
    public PAGMBannerUtils.PAGMBannerCollection supportBannerSizeCollection(Context context) {
        return null;
    }
}
