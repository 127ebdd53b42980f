// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATSplashAd.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

import java.util.Map;

/**
 * Every load ends with no ad, so there is never a splash to show.
 */
public class ATSplashAd {
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        NoFill.answer(new NoFill.Receiver() {
            @Override
            public void onFail(AdError error) {
                if (listener != null) {
                    listener.onNoAdError(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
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
