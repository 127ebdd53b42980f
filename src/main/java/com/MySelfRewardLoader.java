/*
 * Starts a rewarded video load with ATRewardVideoAd for one mediation reward request. run reads
 * the slot id and fails with adapter error 104 when it is missing. Otherwise it creates the
 * ATRewardVideoAd, stores it on rewardAd, registers rewardAd as its listener, attaches local
 * extras and calls load. run calls loadCallback only for a missing slot id or for a throwable,
 * which becomes code 105 and is logged.
 */
package com;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.solvetec.adapter.MyAdapterUtils;
import com.solvetec.adapter.ad.RewardAd;

public class MySelfRewardLoader implements Runnable {

    private final RewardAd rewardAd;
    private final PAGMRewardAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMRewardAd> loadCallback;

    public MySelfRewardLoader(RewardAd rewardAd,
                              PAGMRewardAdConfiguration configuration,
                              PAGMAdLoadCallback<PAGMRewardAd> callback) {

        this.rewardAd = rewardAd;
        this.configuration = configuration;
        this.loadCallback = callback;
    }


    @Override
    public void run() {
        try {
            // Null when the server parameters are absent, which then fails the isEmpty check
            // below.
            String slotId = null;
            BaseBundle bundle = configuration.getServerParameters();
            if (bundle != null) {
                slotId = bundle.getString("adn_slot_id");
            }

            if (TextUtils.isEmpty(slotId)) {
                PAGMErrorModel error = MyAdapterUtils.getAdapterError(104);
                loadCallback.onFailure(error);
                return;
            }

            ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(configuration.getContext(), slotId);
            // Stored on rewardAd before load, so the field is already set when the load begins.
            rewardAd.mRewardVideoAd = atRewardVideoAd;
            atRewardVideoAd.setAdListener(rewardAd);
            // Listener and extras are attached before load so they apply to this request.
            atRewardVideoAd.setLocalExtra(MyAdapterUtils.getLocalExtra(configuration.getMediationExtras()));
            atRewardVideoAd.load();
        } catch (Throwable e) {
            PAGMErrorModel error = new PAGMErrorModel(105,
                    "Failed to load banner ad from ADN, internal error: " + e.getMessage());
            loadCallback.onFailure(error);
            PAGMLog.e("MySelfLoadReward", e.getMessage());
        }
    }
}
