// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: BiddingAdLoader.
package com.bytedance.sdk.openadsdk.mediation.core.loader;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.api.AdInfo;
import com.bytedance.sdk.openadsdk.mediation.api.ad.AdLoadOptions;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.BiddingAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.bidding.BiddingCallback;
import com.bytedance.sdk.openadsdk.mediation.api.bidding.LoadCallback;
import com.bytedance.sdk.openadsdk.mediation.bid.BidInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads bidding ads of one slot. This stand-in has no ad network: every load fails with the
 * "SDK not ready" error, so it is never ready and show does nothing.
 */
public class BiddingAdLoader {
    private final Context context;
    private final String slotId;
    private final Map<String, Object> adOptions = new HashMap<>();
    private BiddingCallback biddingCallback;
    private BidInfo bidInfo;

    public BiddingAdLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public boolean isReady() {
        return false;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>(adOptions);
    }

    public AdInfo getAdInfo() {
        return null;
    }

    public AdInfo getMediationInfo() {
        return null;
    }

    public String getAdId() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getNetworkName() {
        return "undefined";
    }

    public String getNetworkSlotId() {
        return "";
    }

    public void setAdOptions(Map<String, Object> options) {
        adOptions.clear();
        if (options != null) {
            adOptions.putAll(options);
        }
    }

    public void setBiddingCallback(BiddingCallback biddingCallback) {
        this.biddingCallback = biddingCallback;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    public void load(Map<String, Object> loadInfo, BiddingAdConfig config, AdLoadOptions options, LoadCallback loadCallback) {
        AdError error = new AdError(40034, AdError.messageOf(40034));
        if (biddingCallback != null) {
            biddingCallback.onLoadStart();
            biddingCallback.onLoadError(error);
            biddingCallback.onLoadEnd();
        }
        if (loadCallback != null) {
            loadCallback.onError(error);
        }
    }

    public void show(Activity activity) {
    }
}
