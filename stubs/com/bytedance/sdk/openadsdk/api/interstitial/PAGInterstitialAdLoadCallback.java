// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGInterstitialAdLoadCallback.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGInterstitialAdLoadCallback {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(PAGErrorModel error);
}
