// Stand-in for AppsFlyer ad revenue (com.appsflyer.adrevenue), not served; sends nothing: AppsFlyerAdNetworkEventType.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED
}
