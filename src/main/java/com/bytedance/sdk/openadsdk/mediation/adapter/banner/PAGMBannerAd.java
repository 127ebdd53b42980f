// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMBannerAd.
package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

public abstract class PAGMBannerAd extends PAGMBaseAd {
    /**
     * Set by the mediation SDK before it shows the ad.
     */
    public PAGMAdCallback pagmBannerAdCallback;

    public abstract View getBannerView();
}
