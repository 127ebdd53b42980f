/*
 * Wraps a Google Mobile Ads rewarded interstitial behind the same PAGMRewardAd contract that
 * GAMRewardAd uses, so callers receive both formats through the same load and reward callbacks.
 * loadAd checks the slot id, requests the ad through an Ad Manager request from GAMUtils and keeps
 * the result in mRewardedInterstitialAd before reporting success. showAd attaches a full-screen
 * callback that relays dismiss, show failure, impression and click, then shows the ad with a
 * listener that converts each earned RewardItem into a PAGMRewardItem. Dismissal clears the stored
 * ad, so each display needs its own successful load.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.gam.GAMUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class GAMRewardedInterstitialAd extends PAGMRewardAd {
    private static final String TAG = "AdMobRewardedIAd";

    private final PAGMRewardAdConfiguration mConfiguration;
    /**
     * Gets only the load result; show and reward events are sent to pagmRewardAdCallback.
     */
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;
    /**
     * Null before a successful load, after a failed one and after dismissal.
     */
    RewardedInterstitialAd mRewardedInterstitialAd;

    public GAMRewardedInterstitialAd(@NonNull PAGMRewardAdConfiguration adConfiguration,
                                               @NonNull PAGMAdLoadCallback<PAGMRewardAd> callback) {
        mConfiguration = adConfiguration;
        mCallback = callback;
    }


    @Override
    public String getReqId() {
        // Yields the response id of the held ad, or null when none is held.
        if(mRewardedInterstitialAd != null)
        {
            return mRewardedInterstitialAd.getResponseInfo().getResponseId();
        }

        return null;
    }

    public void loadAd() {
        String adUnitId = mConfiguration.getServerParameters().getString("adn_slot_id");
        // A null or empty "adn_slot_id" fails with error 101 and the same message text as the
        // rewarded adapter.
        if (TextUtils.isEmpty(adUnitId)) {
            PAGMErrorModel error =
                    new PAGMErrorModel(101,
                            "Failed to load rewarded ad from AdMob. Missing or invalid adUnitId.");
            mCallback.onFailure(error);
            return;
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        // Asynchronous; exactly one of the two overrides below reports the result for this
        // request.
        RewardedInterstitialAd.load(mConfiguration.getContext(), adUnitId,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        // Assigned before onSuccess so the ad can be shown from within that
                        // callback.
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                        mCallback.onSuccess(GAMRewardedInterstitialAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Cleared first, so a failed reload does not leave an earlier ad showable.
                        mRewardedInterstitialAd = null;
                        PAGMErrorModel error = new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage());
                        mCallback.onFailure(error);
                    }
                });
    }


    /**
     * Displays a rewarded interstitial ad.
     */
    @Override
    public void showAd(Activity activity) {
        // With nothing loaded, error 102 is sent to the show callback, if present, and the method
        // returns without displaying anything.
        if (mRewardedInterstitialAd == null) {
            PAGMErrorModel error =
                    new PAGMErrorModel(102, "Reward ad is not available");
            if(pagmRewardAdCallback != null) {
                pagmRewardAdCallback.onAdShowFailed(error);
            }

            return;
        }

        // Installed before show so that every event of the display is relayed.
        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdDismissed();
                }

                // Dropping the ad here makes the next showAd fail with 102 and getReqId return
                // null until loadAd succeeds again.
                mRewardedInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (pagmRewardAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(),
                            adError.getMessage());
                    pagmRewardAdCallback.onAdShowFailed(error);
                }
            }

            @Override
            public void onAdImpression() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdShowed();
                }
            }

            @Override
            public void onAdClicked() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdClicked();
                }
            }

        });

        // The reward listener goes to show directly, so rewards are tied to this display only.
        mRewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (pagmRewardAdCallback != null) {
                    // The amount and type are copied from the SDK item as they are.
                    PAGMRewardItem item =
                            new PAGMRewardItem(rewardItem.getAmount(), rewardItem.getType());
                    pagmRewardAdCallback.onUserEarnedReward(item);
                }
            }
        });
    }
}
