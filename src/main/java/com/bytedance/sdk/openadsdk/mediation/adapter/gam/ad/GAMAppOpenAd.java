/*
 * Loads one Google app open ad for the mediation layer and forwards its show-time events through
 * the inherited app open callback. loadAd checks the ad unit id and builds the shared request
 * through GAMUtils. On success it keeps the returned AppOpenAd before reporting this wrapper to
 * the load callback. showAd must follow a successful load: it attaches a FullScreenContentCallback
 * to the stored ad and then shows it in the given activity. The stored ad is cleared on dismissal,
 * after which getReqId returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * GoogleAdMob AppOpenAdManager
 */
public class GAMAppOpenAd extends PAGMAppOpenAd {
    /**
     * 日志TAG
     */
    private static final String LOG_TAG = "AppOpenAdManager";
    /**
     * Supplies the server parameters and context for loadAd, and the privacy and test settings
     * that GAMUtils reads when it builds the request.
     */
    private final PAGMAppOpenAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> mCallback;
    /**
     * Set only in onAdLoaded and cleared in onAdDismissedFullScreenContent; showAd and getReqId
     * both read it.
     */
    private AppOpenAd appOpenAd = null;

    public GAMAppOpenAd(@NonNull PAGMAppOpenAdConfiguration configuration,
                        @NonNull PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    @Override
    public String getReqId() {
        if (appOpenAd != null) {
            return appOpenAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        Bundle pangleServerParameters = mConfiguration.getServerParameters();
        String adUnitID = pangleServerParameters.getString(GAMUtils.KEY_AD_UNIT_ID);
        // TextUtils.isEmpty covers both a missing key (null) and an empty string; either one fails
        // with code 101, and no request is sent.
        if (TextUtils.isEmpty(adUnitID)) {
            mCallback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_INVALID_SERVER_PARAMETERS,
                    "Failed to load app open ad from AdMob. Missing or invalid adUnitId."));
            return;
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        // Load an ad.
        AppOpenAd.load(mConfiguration.getContext(), adUnitID, adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        // The ad is stored before success is reported, so a caller that shows the
                        // ad straight from onSuccess finds it already set.
                        mCallback.onSuccess(GAMAppOpenAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The SDK's own error code and message are passed through unchanged.
                        mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(),
                                loadAdError.getMessage()));
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        // The callback is attached before show so that no full-screen event is missed; each
        // handler null-checks pagmAppOpenAdCallback because this class never assigns it.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // Called when fullscreen content failed to show.
                PAGMLog.e(LOG_TAG, error.getMessage());
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowFailed(
                            new PAGMErrorModel(error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the reference to null once the ad is dismissed.
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdDismissed();
                }
                appOpenAd = null;
            }

            // The impression event, not onAdShowedFullScreenContent, is what reports onAdShowed to
            // the mediation layer.
            @Override
            public void onAdImpression() {
                //广告展现时
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                }
            }
        });

        appOpenAd.show(activity);

    }


}
