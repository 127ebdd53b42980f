// Stand-in for AppsFlyer ad revenue (com.appsflyer.adrevenue), not served; sends nothing: AppsFlyerAdRevenue.
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

/**
 * The ad revenue reporter's settings; nothing is reported.
 */
public class AppsFlyerAdRevenue {
    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue config) {
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                                    Double revenue, Map<String, String> additionalParameters) {
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
