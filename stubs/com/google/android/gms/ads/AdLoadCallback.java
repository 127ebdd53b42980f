// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdLoadCallback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
