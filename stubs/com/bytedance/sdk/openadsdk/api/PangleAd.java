// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PangleAd.
package com.bytedance.sdk.openadsdk.api;

import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.Map;

/**
 * A loaded Pangle ad.
 */
public interface PangleAd {
    Map<String, Object> getMediaExtraInfo();

    PAGRevenueInfo getPagRevenueInfo();
}
