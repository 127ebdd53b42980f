// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: FeedAdLoader.
package com.bytedance.sdk.openadsdk.mediation.core.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.api.AdError;
import com.bytedance.sdk.openadsdk.mediation.api.ad.config.FeedAdConfig;
import com.bytedance.sdk.openadsdk.mediation.api.feed.FeedLoadListener;

import java.util.Map;

/**
 * Loads feed ads of one slot. This stand-in has no ad network: every load fails with the
 * "SDK not ready" error.
 */
public class FeedAdLoader {
    private final Context context;
    private final String slotId;

    public FeedAdLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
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

    public void load(Map<String, Object> loadInfo, FeedAdConfig config, FeedLoadListener listener) {
        if (listener != null) {
            listener.onError(new AdError(40034, AdError.messageOf(40034)));
        }
    }
}
