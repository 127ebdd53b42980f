// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: BiddingAdConfig.
package com.bytedance.sdk.openadsdk.mediation.api.ad.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a bidding ad load: free-form options passed on to the loader.
 */
public class BiddingAdConfig {
    private final Map<String, Object> adOptions = new HashMap<>();

    public Map<String, Object> getAdOptions() {
        return adOptions;
    }
}
