// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGAppOpenAd.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.NoFill;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * An app open ad; every load fails with no fill, so none is ever made.
 */
public abstract class PAGAppOpenAd implements PangleAd {
    public static void loadAd(String placementId, PAGAppOpenRequest request, final PAGAppOpenAdLoadCallback callback) {
        NoFill.answer(new NoFill.Receiver() {
            @Override
            public void onError(PAGErrorModel error) {
                callback.onError(error);
            }
        });
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity);

    public abstract void setAdInteractionCallback(PAGAppOpenAdInteractionCallback callback);
}
