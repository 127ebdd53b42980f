// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMRewardAdCallback.
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;

public interface PAGMRewardAdCallback extends PAGMAdCallback {
    void onUserEarnedReward(PAGMRewardItem rewardItem);
}
