package com.quavolix.crsdk.intl.googleads;

import android.app.Activity;

import com.quavolix.crsdk.intl.homebanner.IntlHomeBannerAdRequestParams;
import com.quavolix.crsdk.listener.OnOpenScreenListener;

/**
 * Google ads (home banner, native open-screen ad) as the app asks for them. This build carries no
 * Google ad units: every request answers at once that there is no ad, so the caller goes on
 * without one.
 */
public class GoogleAdManager {

    /** The banner ad unit id; empty while no unit is set up. */
    public String getBannerId() {
        return "";
    }

    public void showBannerAd(IntlHomeBannerAdRequestParams params, int timeoutMillis) {
        if (params != null && params.getListener() != null) {
            params.getListener().onAdFail("no google banner ad unit");
        }
    }

    public void showOpenScreenNativeAd(Activity activity, int timeoutMillis, OnOpenScreenListener listener) {
        if (listener != null) {
            listener.noAd("no google open-screen ad unit");
        }
    }
}
