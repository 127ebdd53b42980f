/*
 * Wraps a Google Mobile Ads rewarded ad behind the PAGMRewardAd contract. loadAd checks the slot
 * id, builds an Ad Manager request through GAMUtils and, on success, keeps the RewardedAd in
 * mRewardedAd before reporting to the load callback. showAd sets a full-screen callback that
 * relays dismiss, show failure, impression and click to pagmRewardAdCallback, then shows the ad
 * with a listener that turns each earned RewardItem into a PAGMRewardItem of the same amount and
 * type. Dismissal clears the stored ad, so another loadAd is needed before the next show.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GAMRewardAd extends PAGMRewardAd {
    private static final String TAG = "GAMRewardAd";
    private final PAGMRewardAdConfiguration mConfiguration;
    /**
     * Receives only the load outcome; display and reward events go to pagmRewardAdCallback.
     */
    private final PAGMAdLoadCallback<PAGMRewardAd> mCallback;
    /**
     * Null until a load succeeds; cleared on load failure and on dismissal.
     */
    RewardedAd mRewardedAd;

    public GAMRewardAd(PAGMRewardAdConfiguration adConfiguration,
                             PAGMAdLoadCallback<PAGMRewardAd> callback) {
        mConfiguration = adConfiguration;
        mCallback = callback;
    }

    @Override
    public String getReqId() {
        // Yields the response id of the loaded ad, or null when none is held.
        if(mRewardedAd != null)
        {
            return mRewardedAd.getResponseInfo().getResponseId();
        }

        return null;
    }

    public void loadAd() {
        // A null or empty "adn_slot_id" fails with error 101 and skips the SDK entirely.
        String adUnitId = mConfiguration.getServerParameters().getString("adn_slot_id");

        if (TextUtils.isEmpty(adUnitId)) {
            PAGMErrorModel error = new PAGMErrorModel(101, "Failed to load rewarded ad from AdMob. Missing or invalid adUnitId.");
            mCallback.onFailure(error);
            return;
        }

        AdManagerAdRequest adRequest = GAMUtils.createAdRequest(mConfiguration);

        // Asynchronous: the result arrives later in onAdLoaded or onAdFailedToLoad.
        RewardedAd.load(mConfiguration.getContext(), adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // Stored before onSuccess so the ad is ready if the caller shows it from
                        // inside that callback.
                        mRewardedAd = rewardedAd;
                        mCallback.onSuccess(GAMRewardAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Cleared before onFailure is called, so no ad from an earlier load is
                        // left to show.
                        mRewardedAd = null;
                        PAGMErrorModel error = new PAGMErrorModel(loadAdError.getCode(), loadAdError.getMessage());
                        mCallback.onFailure(error);
                    }
                });
    }


    /**
     * Displays a rewarded ad.
     */
    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad, error 102 goes to the show callback, if one is set, and nothing is
        // displayed.
        if (mRewardedAd == null) {
            PAGMErrorModel error = new PAGMErrorModel(102, "Reward ad is not available");
            if(pagmRewardAdCallback != null) {
                pagmRewardAdCallback.onAdShowFailed(error);
            }
            return;
        }

        // The callback must be in place before show so that none of this display's events are
        // lost.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (pagmRewardAdCallback != null) {
                    pagmRewardAdCallback.onAdDismissed();
                }
                // After dismissal getReqId returns null and showAd reports 102 until a new load
                // succeeds.
                mRewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (pagmRewardAdCallback != null) {
                    PAGMErrorModel error = new PAGMErrorModel(adError.getCode(), adError.getMessage());
                    pagmRewardAdCallback.onAdShowFailed(error);
                }
            }

            @Override
            public void onAdImpression() {
                // Impression, not the opening of the content, is reported as shown.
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

        // The reward listener is given to show itself, so rewards are reported only for this
        // display.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (pagmRewardAdCallback != null) {
                    // The SDK's reward amount and type are copied into the adapter's item type
                    // unchanged.
                    PAGMRewardItem item = new PAGMRewardItem(rewardItem.getAmount(), rewardItem.getType());
                    pagmRewardAdCallback.onUserEarnedReward(item);
                }
            }
        });
    }
}
