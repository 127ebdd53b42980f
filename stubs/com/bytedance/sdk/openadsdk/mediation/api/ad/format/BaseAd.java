// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: BaseAd.
package com.bytedance.sdk.openadsdk.mediation.api.ad.format;

import com.bytedance.sdk.openadsdk.mediation.api.AdInfo;
import com.bytedance.sdk.openadsdk.mediation.api.ad.AdLoadOptions;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.BiddingAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.FeedAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.bidding.LoadCallback;
import com.bytedance.sdk.openadsdk.mediation.api.feed.FeedLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the mediation ad formats. The load methods record when the last load started; the
 * formats read that through getLoadInfo and pass it to their loader.
 */
public abstract class BaseAd {
    public static final String KEY_LOAD_START_TIME = "load_start_time";

    private final Map<String, Object> loadInfo = new HashMap<>();

    public abstract AdInfo getAdInfo();

    public abstract String getAdId();

    public abstract String getSlotId();

    public abstract String getNetworkName();

    public abstract String getNetworkSlotId();

    public abstract AdInfo getMediationInfo();

    public void loadBiddingAd(BiddingAdConfig config, AdLoadOptions options, LoadCallback loadCallback) {
        markLoadStart();
    }

    public void loadFeedAd(FeedAdConfig config, FeedLoadListener adLoadListener) {
        markLoadStart();
    }

    protected Map<String, Object> getLoadInfo() {
        return new HashMap<>(loadInfo);
    }

    private void markLoadStart() {
        loadInfo.put(KEY_LOAD_START_TIME, System.currentTimeMillis());
    }
}
