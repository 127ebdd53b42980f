/*
 * Adapts an AT SDK interstitial to the PAGM mediation interface, with this object acting as the AT
 * listener for its own ad. loadAd hands this object, its configuration and its load callback to a
 * loader task on the PAGM thread executor. Load results go to the load callback as success or
 * failure. Show, click, dismiss and show-failure events go to the inherited
 * pagmInterstitialAdCallback. Ad info captured at load and again at show sets the price,
 * sub-network name and event extras.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.MySelfInterstitialLoader;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAd extends PAGMInterstitialAd implements ATInterstitialListener {

    private final PAGMInterstitialAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> mCallback;

    /**
     * Public and never assigned in this class, yet read by isReadyStatus, showAd and
     * onInterstitialAdLoaded, so it must be set before load events arrive or showAd is called.
     */
    public ATInterstitial mInterstitialAd;
    /**
     * Latest AT ad info, taken first from the load-time status and then replaced by the ad
     * actually shown; null until either happens.
     */
    private ATAdInfo mAdInfo;


    public InterstitialAd(@NonNull PAGMInterstitialAdConfiguration mConfiguration, @NonNull PAGMAdLoadCallback<PAGMInterstitialAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    /**
     * Reports the AT ad's own readiness once that object exists; before then it defers to the base
     * class status.
     */
    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isAdReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new MySelfInterstitialLoader(this, mConfiguration, mCallback));
    }

    /**
     * Does nothing when the ad is not ready, and no show-failure event is raised in that case.
     */
    @Override
    public void showAd(@NonNull Activity activity) {
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);
        }
    }

    /**
     * Builds a new map on each call; it stays empty until ad info has been captured.
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> mediaExtraInfo = new HashMap<>();
        ATAdInfo atAdInfo = mAdInfo;
        if (null != atAdInfo) {
            mediaExtraInfo.put("at_top_ad_info", atAdInfo);
        }
        return mediaExtraInfo;
    }

    /**
     * Reads pricing from the top ad in the status check before reporting success, and multiplies
     * eCPM by 100, so an eCPM of 2.5 becomes a price of 250. If no top ad info is available,
     * success is still reported with no price fields set.
     */
    @Override
    public void onInterstitialAdLoaded() {
        ATAdStatusInfo atAdStatusInfo = mInterstitialAd.checkAdStatus();
        if (atAdStatusInfo != null && atAdStatusInfo.getATTopAdInfo() != null){
            ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm() * 100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        mCallback.onSuccess(this);
    }

    /**
     * Failures always carry code -1 and use the AT error's string form as the message.
     */
    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        mCallback.onFailure(new PAGMErrorModel(-1, adError.toString()));
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        PAGMAdCallback pagmAdCallback = pagmInterstitialAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdClicked();
        }
    }

    /**
     * Overwrites the load-time price data with the info of the impression actually shown, then
     * reports the show.
     */
    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        if (entity != null) {
            mAdInfo = entity;
            setCpm(entity.getEcpm() * 100);
            setSubAdnName(String.valueOf(entity.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(entity));
        }
        PAGMAdCallback pagmAdCallback = pagmInterstitialAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdShowed();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        PAGMAdCallback pagmAdCallback = pagmInterstitialAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdDismissed();
        }
    }

    /**
     * Video start and end are not forwarded to the mediation callback.
     */
    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {

    }

    /**
     * Handled as a show failure; nothing is reported when the callback or the error is null.
     */
    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        PAGMAdCallback pagmAdCallback = pagmInterstitialAdCallback;
        if (pagmAdCallback != null && adError != null) {
            pagmAdCallback.onAdShowFailed(new PAGMErrorModel(-1, adError.toString()));
        }
    }
}
