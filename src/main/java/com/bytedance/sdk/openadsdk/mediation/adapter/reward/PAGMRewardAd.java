// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMRewardAd.
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

public abstract class PAGMRewardAd extends PAGMBaseAd {
    /**
     * Set by the mediation SDK before it shows the ad.
     */
    public PAGMRewardAdCallback pagmRewardAdCallback;

    public abstract void showAd(Activity activity);
}
