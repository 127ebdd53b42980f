// Stand-in for AppsFlyer ad revenue (com.appsflyer.adrevenue), not served; sends nothing: MediationNetwork.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    googleadmob,
    Topon
}
