/*
 * Keeps one AdMob rewarded ad and shows it. loadAd posts an AdMobRewardedLoader to the UI thread
 * with this object, the configuration and the load callback, and that loader can fill the public
 * field. showAd reports a failure if nothing is held. Otherwise it attaches listeners that forward
 * click, dismiss, failure, impression, paid and reward events to the outer ad, then shows the ad.
 * Each event is forwarded only when the outer ad's pagmRewardAdCallback is not null.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.AdMobRewardedLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Holds the loaded RewardedAd for one AdMobRewardedAd and forwards its full-screen and reward events
 * to the outer ad's callback.
 */
public class AdMobRewardedAdImpl {
    /**
     * The wrapper whose callback receives the events, and whose sub-network name and extra info
     * are filled on paid events.
     */
    private final AdMobRewardedAd outerAd;
    private final PAGMRewardAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMRewardAd> callback;

    /**
     * Public and null until assigned. showAd reads it, and a dismissal sets it back to null.
     */
    public RewardedAd admobRewardedAd;

    public AdMobRewardedAdImpl(AdMobRewardedAd ad, PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        this.outerAd = ad;
        this.configuration = configuration;
        this.callback = callback;
    }

    public AdMobRewardedAd getOuterAd() {
        return outerAd;
    }

    /**
     * Returns null until an ad with response info is held.
     */
    public String getReqId() {
        if (admobRewardedAd != null && admobRewardedAd.getResponseInfo() != null) {
            return admobRewardedAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    public void loadAd() {
        // Runs on the UI thread, and the loader gets this object so it can set admobRewardedAd.
        PAGMUtils.runOnUiThread(new AdMobRewardedLoader(this, configuration, callback));
    }

    public void showAd(Activity activity) {
        // Covers both a call before loading and a second call after a dismissal; either is
        // reported as ERROR_AD_SHOW_FAIL, not thrown.
        if (admobRewardedAd == null) {
            if (outerAd.pagmRewardAdCallback != null) {
                outerAd.pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(AdMobUtils.ERROR_AD_SHOW_FAIL, "Rewarded ad is not available"));
            }
            return;
        }
        // The listeners below use this local copy, so they still reach the ad after the field is
        // cleared on dismissal.
        final RewardedAd ad = admobRewardedAd;
        // Attached before show() so that events raised during showing are forwarded.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (outerAd.pagmRewardAdCallback != null) {
                    outerAd.pagmRewardAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (outerAd.pagmRewardAdCallback != null) {
                    outerAd.pagmRewardAdCallback.onAdDismissed();
                }
                // Clearing the field after dismissal makes any later showAd report a failure
                // instead of showing the same ad again.
                admobRewardedAd = null;
            }

            // The field is kept on failure, so showAd may be called again with the same ad.
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (outerAd.pagmRewardAdCallback != null) {
                    outerAd.pagmRewardAdCallback.onAdShowFailed(new PAGMErrorModel(adError.getCode(), adError.getMessage()));
                }
            }

            // AdMob's impression event is what the mediation SDK receives as onAdShowed.
            @Override
            public void onAdImpression() {
                if (outerAd.pagmRewardAdCallback != null) {
                    outerAd.pagmRewardAdCallback.onAdShowed();
                }
            }
        });
        // Paid events are listened for only when the server parameter adn_name is exactly admob_m;
        // otherwise the sub-network name and extra info stay unset.
        if ("admob_m".equals(configuration.getServerParameters().getString("adn_name"))) {
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {
                    ResponseInfo responseInfo = ad.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = null;
                    // If there is no response info, both name and adapter info stay null, and
                    // createExtraInfo receives the nulls.
                    if (responseInfo != null) {
                        adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                        if (adapterResponseInfo != null) {
                            outerAd.setSubAdnName(adapterResponseInfo.getAdSourceName());
                        }
                    }
                    outerAd.setAdnEventExtra(AdMobUtils.createExtraInfo(value, adapterResponseInfo, responseInfo));
                }
            });
        }
        // The reward's amount and type are copied into a PAGMRewardItem when AdMob reports that
        // the user earned the reward.
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (outerAd.pagmRewardAdCallback != null) {
                    outerAd.pagmRewardAdCallback.onUserEarnedReward(new PAGMRewardItem(rewardItem.getAmount(), rewardItem.getType()));
                }
            }
        });
    }
}
