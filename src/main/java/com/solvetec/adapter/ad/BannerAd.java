/*
 * Wraps an ATSDK banner view as a PAGM banner ad. loadAd passes this object, its configuration and
 * its load callback to MySelfBannerLoader on the PAGM thread executor. The listener methods here
 * report the first load or failure through that load callback. Later show, refresh, click and
 * close events go through the inherited pagmBannerAdCallback, and these methods also keep the
 * stored ad info and price current.
 */
package com.solvetec.adapter.ad;

import android.content.Context;
import android.view.View;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.MySelfBannerLoader;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

public class BannerAd extends PAGMBannerAd implements ATBannerExListener {


    private final PAGMBannerAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMBannerAd> mCallback;
    /**
     * Public and not assigned in this class. getBannerView returns it as it is, and isReadyStatus
     * and onBannerLoaded read its status, so it must be set before those run.
     */
    public ATBannerView mBannerView;
    private ATAdInfo mAdInfo;

    public BannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        mConfiguration = configuration;
        mCallback = callback;
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> extraInfo = new HashMap<>();
        if (mAdInfo != null) {
            extraInfo.put("at_top_ad_info", mAdInfo);
        }
        return extraInfo;
    }


    @Override
    public AdIsReadyStatus isReadyStatus() {
        if (mBannerView != null) {
            return mBannerView.checkAdStatus().isReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new MySelfBannerLoader(this, mConfiguration, mCallback));
    }

    /**
     * Refresh failures are ignored, and the stored ad info stays as it was.
     */
    @Override
    public void onBannerAutoRefreshFail(AdError error) {
    }

    /**
     * Each auto refresh replaces the stored info and price with the new ad's values and is
     * reported as another show.
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo adInfo) {
        if (adInfo != null) {
            this.mAdInfo = adInfo;
            this.setCpm(adInfo.getEcpm() * 100.0D);
            this.setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
            this.setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(adInfo));
        }

        if (this.pagmBannerAdCallback != null) {
            this.pagmBannerAdCallback.onAdShowed();
        }

    }

    @Override
    public void onBannerClicked(ATAdInfo info) {
        if (this.pagmBannerAdCallback != null) {
            this.pagmBannerAdCallback.onAdClicked();
        }

    }

    @Override
    public void onBannerClose(ATAdInfo info) {
        if (this.pagmBannerAdCallback != null) {
            this.pagmBannerAdCallback.onAdDismissed();
        }

    }

    /**
     * Load failures use code 1 and the SDK error's string form.
     */
    @Override
    public void onBannerFailed(AdError error) {
        mCallback.onFailure(new PAGMErrorModel(1, error.toString()));
    }

    /**
     * The price is the eCPM times 100, e.g. 0.8 becomes 80.0. onSuccess is called whether or not
     * top ad info was found.
     */
    @Override
    public void onBannerLoaded() {
        ATAdStatusInfo statusInfo = mBannerView.checkAdStatus();
        if (statusInfo != null && statusInfo.getATTopAdInfo() != null) {
            ATAdInfo topAdInfo = statusInfo.getATTopAdInfo();
            mAdInfo = topAdInfo;
            this.setCpm(topAdInfo.getEcpm() * 100.0D);
            this.setSubAdnName(String.valueOf(topAdInfo.getNetworkFirmId()));
            this.setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(topAdInfo));
        }

        this.mCallback.onSuccess(this);
    }

    /**
     * Unlike a load or a refresh, a show updates the price and network id but leaves the adn event
     * extra as it was.
     */
    @Override
    public void onBannerShow(ATAdInfo adInfo) {
        if (adInfo != null) {
            this.mAdInfo = adInfo;
            this.setCpm(adInfo.getEcpm() * 100.0D);
            this.setSubAdnName(String.valueOf(adInfo.getNetworkFirmId()));
        }

        if (this.pagmBannerAdCallback != null) {
            this.pagmBannerAdCallback.onAdShowed();
        }

    }

    /**
     * Deeplink and download confirmation events are not used here.
     */
    @Override
    public void onDeeplinkCallback(boolean isRefresh, ATAdInfo info, boolean isSuccess) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo info, ATNetworkConfirmInfo confirmInfo) {
    }
}
