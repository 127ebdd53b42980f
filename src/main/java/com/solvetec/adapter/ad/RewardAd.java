/*
 * Adapts an AT SDK rewarded video to the PAGM reward ad interface, with this object acting as the
 * AT listener for its own ad. loadAd submits a loader task to the PAGM executor. Load success or
 * failure goes to the load callback. Play, click, close, play-failure and reward events go to the
 * inherited pagmRewardAdCallback once the host has set it. Price data captured at load is replaced
 * by the ad info at play start. mRewardVideoAd is never assigned here and must be set before load
 * events arrive or showAd is called.
 */
package com.solvetec.adapter.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.MySelfRewardLoader;
import com.solvetec.adapter.MyAdapterUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardAd extends PAGMRewardAd implements ATRewardVideoListener {

    private final PAGMRewardAdConfiguration mConfiguration;
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;

    public ATRewardVideoAd mRewardVideoAd;

    /**
     * Null until load or play start supplies ad info; getMediaExtraInfo exposes it when present.
     */
    private ATAdInfo mAdInfo;

    public RewardAd(PAGMRewardAdConfiguration mConfiguration, PAGMAdLoadCallback<PAGMRewardAd> mCallback) {
        this.mConfiguration = mConfiguration;
        this.mCallback = mCallback;
    }

    /**
     * Defers to the base status until the AT ad object exists.
     */
    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.isAdReady() ? PAGMBaseAd.AdIsReadyStatus.AD_IS_READY : PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return super.isReadyStatus();
    }

    public void loadAd() {
        PAGMUtils.getThreadExecutor().submit(new MySelfRewardLoader(this, mConfiguration, mCallback));
    }

    /**
     * Skips showing without any callback when the ad is not ready.
     */
    @Override
    public void showAd(@NonNull Activity activity) {
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        }
    }

    /**
     * Returns a new map on each call; it stays empty until ad info has been captured.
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
     * The eCPM times 100 becomes the price, so 0.8 yields 80. Success is reported even without top
     * ad info, leaving the price fields unset.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        ATAdStatusInfo atAdStatusInfo = mRewardVideoAd.checkAdStatus();
        if (atAdStatusInfo != null && atAdStatusInfo.getATTopAdInfo() != null){
            ATAdInfo atAdInfo = atAdStatusInfo.getATTopAdInfo();
            mAdInfo = atAdInfo;
            setCpm(atAdInfo.getEcpm() * 100);
            setSubAdnName(String.valueOf(atAdInfo.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(atAdInfo));
        }
        mCallback.onSuccess(this);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        mCallback.onFailure(new PAGMErrorModel(-1, adError.toString()));
    }

    /**
     * Play start counts as the impression and overrides the load-time price data with the played
     * ad's info.
     */
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        if (entity != null) {
            mAdInfo = entity;
            setCpm(entity.getEcpm() * 100);
            setSubAdnName(String.valueOf(entity.getNetworkFirmId()));
            setAdnEventExtra(MyAdapterUtils.getMediationInfoJson(entity));
        }
        PAGMAdCallback pagmAdCallback = pagmRewardAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdShowed();
        }
    }

    /**
     * Play end is not forwarded; completion reaches the host only through onReward.
     */
    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

    }

    /**
     * Reported as a show failure with code -1 and the error's text.
     */
    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        PAGMAdCallback pagmAdCallback = pagmRewardAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdShowFailed(new PAGMErrorModel(-1, adError.toString()));
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        PAGMAdCallback pagmAdCallback = pagmRewardAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdDismissed();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        PAGMAdCallback pagmAdCallback = pagmRewardAdCallback;
        if (pagmAdCallback != null) {
            pagmAdCallback.onAdClicked();
        }
    }

    /**
     * The reward amount and name come from the scenario values in the ad info. Nothing is reported
     * if the callback or the info is null.
     */
    @Override
    public void onReward(ATAdInfo entity) {
        PAGMRewardAdCallback pagmRewardAdCallback = this.pagmRewardAdCallback;
        if (pagmRewardAdCallback != null && entity != null) {
            pagmRewardAdCallback.onUserEarnedReward(new PAGMRewardItem(entity.getScenarioRewardNumber(), entity.getScenarioRewardName()));
        }
    }

}
