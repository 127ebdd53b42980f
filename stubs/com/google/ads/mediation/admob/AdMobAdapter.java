// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdMobAdapter, the key of AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
