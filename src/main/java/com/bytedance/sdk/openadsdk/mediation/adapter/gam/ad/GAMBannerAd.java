/*
 * Loads a Google Ad Manager banner view sized from the requested banner size, and relays its load,
 * impression and click events to the mediation layer. loadAd checks the ad unit id, then asks
 * PAGMBannerUtils.mappingSize to pick a size from the server parameters, the requested size and
 * the size list in GAMUtils. It turns the chosen size into an AdSize according to that size's
 * mapping model. Each call creates, configures and loads a new AdManagerAdView. Load results go to
 * the load callback, and later events go to the inherited banner callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * GoogleAdMob Banner
 */
public class GAMBannerAd extends PAGMBannerAd {


    private final PAGMBannerAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;

    /**
     * Created in loadAd only after both checks pass; getBannerView returns it and is null until
     * then.
     */
    private AdManagerAdView adView;

    public GAMBannerAd(PAGMBannerAdConfiguration configuration,
                       PAGMAdLoadCallback<PAGMBannerAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Response info is absent until a response arrives, so both references are checked before
        // the id is read.
        if (adView != null && adView.getResponseInfo() != null) {
            return adView.getResponseInfo().getResponseId();
        }
        return null;
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    public void loadAd() {
        Bundle pangleServerParameters = mConfiguration.getServerParameters();
        String adUnitID = pangleServerParameters.getString(GAMUtils.KEY_AD_UNIT_ID);
        if (TextUtils.isEmpty(adUnitID)) {
            mCallback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_INVALID_SERVER_PARAMETERS,
                    "Failed to load banner ad from AdMob. Missing or invalid adUnitId."));
            return;
        }
        PAGMBannerSize targetSize = PAGMBannerUtils.mappingSize(pangleServerParameters,
                mConfiguration.getPagBannerSize(),
                GAMUtils.getBannerSizeCollections(mConfiguration.getContext()));
        // A null result means no size could be chosen; the load fails with code 103 before any
        // view is created.
        if (targetSize == null) {
            mCallback.onFailure(new PAGMErrorModel(GAMUtils.ERROR_BANNER_SIZE_INVALID,
                    "Invalid banner size."));
            return;
        }
        AdSize adSize = null;
        PAGMBannerSize.MappingModel model = targetSize.getMappingModel();

        // DEFAULT_PENETRATE uses the target width and height as they are, so 320x50 becomes new
        // AdSize(320, 50).
        if (model == PAGMBannerSize.MappingModel.DEFAULT_PENETRATE) {
            adSize = new AdSize(targetSize.getWidth(), targetSize.getHeight());
        } else if (model == PAGMBannerSize.MappingModel.ADAPTIVE) {
            // ADAPTIVE keeps only the target width and lets the SDK compute an anchored adaptive
            // height for the current orientation.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mConfiguration.getContext(), targetSize.getWidth());
        } else {
            // Other models map by width to the standard constants; any 320-wide size other than
            // 320x50, such as 320x100, becomes LARGE_BANNER.
            if (targetSize.getWidth() == 320) {
                if (targetSize.getHeight() == 50) {
                    adSize = AdSize.BANNER;
                } else {
                    adSize = AdSize.LARGE_BANNER;
                }
            } else if (targetSize.getWidth() == 300) {
                adSize = AdSize.MEDIUM_RECTANGLE;
            } else if (targetSize.getWidth() == 468) {
                adSize = AdSize.FULL_BANNER;
            } else if (targetSize.getWidth() == 728) {
                adSize = AdSize.LEADERBOARD;

            }
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);
        // The size and unit id are set on the new view before loadAd, because the SDK needs both
        // before it can load.
        adView = new AdManagerAdView(mConfiguration.getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitID);
        // Load success and failure go to mCallback; impressions and clicks go to
        // pagmBannerAdCallback, which is null-checked because it may not be set.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded.
                mCallback.onSuccess(GAMBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Called when an ad request failed.
                mCallback.onFailure(new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                //广告展现时
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


            @Override
            public void onAdClicked() {
                // Called when an ad is clicked.
                if (pagmBannerAdCallback != null) {
                    pagmBannerAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                // Called when an ad is closed.
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);

    }


}
