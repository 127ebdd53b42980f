// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: FeedAdConfig.
package com.bytedance.sdk.openadsdk.mediation.api.ad.config;

/**
 * Settings of a feed ad load. renderType 1 asks for native rendering, 2 for express rendering.
 */
public class FeedAdConfig {
    private int renderType;

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }
}
