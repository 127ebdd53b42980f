// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMRewardItem.
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

/**
 * A reward the user earned: its amount and name.
 */
public class PAGMRewardItem {
    private final int rewardAmount;
    private final String rewardName;

    public PAGMRewardItem(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
