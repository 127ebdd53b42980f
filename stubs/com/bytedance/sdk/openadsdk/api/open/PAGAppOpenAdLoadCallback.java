// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGAppOpenAdLoadCallback.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGAppOpenAdLoadCallback {
    void onAdLoaded(PAGAppOpenAd ad);

    void onError(PAGErrorModel error);
}
