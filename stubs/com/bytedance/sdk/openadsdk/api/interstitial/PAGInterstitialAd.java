// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGInterstitialAd.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.NoFill;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * An interstitial; every load fails with no fill, so none is ever made.
 */
public abstract class PAGInterstitialAd implements PangleAd {
    public static void loadAd(String placementId, PAGInterstitialRequest request, final PAGInterstitialAdLoadCallback callback) {
        NoFill.answer(new NoFill.Receiver() {
            @Override
            public void onError(PAGErrorModel error) {
                callback.onError(error);
            }
        });
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity);

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);
}
