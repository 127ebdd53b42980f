// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATInterstitial.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

import java.util.Map;

/**
 * Every load fails with no fill, so there is never an ad to show.
 */
public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        NoFill.answer(new NoFill.Receiver() {
            @Override
            public void onFail(AdError error) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return NoFill.status();
    }

    /**
     * Tells the SDK the user has reached a place where an ad of this placement could show (for
     * its statistics); the stand-in shows no ads, so there is nothing to record.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
