// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdManagerInterstitialAd.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest, AdManagerInterstitialAdLoadCallback loadCallback) {
        NoFill.answer(loadCallback);
    }
}
