// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMAppOpenAd.
package com.bytedance.sdk.openadsdk.mediation.adapter.appopenad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

public abstract class PAGMAppOpenAd extends PAGMBaseAd {
    /**
     * Set by the mediation SDK before it shows the ad.
     */
    public PAGMAdCallback pagmAppOpenAdCallback;

    public abstract void showAd(Activity activity);
}
