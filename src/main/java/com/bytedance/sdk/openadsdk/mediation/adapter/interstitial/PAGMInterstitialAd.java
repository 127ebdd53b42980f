// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMInterstitialAd.
package com.bytedance.sdk.openadsdk.mediation.adapter.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

public abstract class PAGMInterstitialAd extends PAGMBaseAd {
    /**
     * Set by the mediation SDK before it shows the ad.
     */
    public PAGMAdCallback pagmInterstitialAdCallback;

    public abstract void showAd(Activity activity);
}
