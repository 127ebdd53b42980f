// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGRevenueInfo.
package com.bytedance.sdk.openadsdk.api.model;

public class PAGRevenueInfo {
    private final PAGAdEcpmInfo showEcpm;
    private final PAGAdEcpmInfo winEcpm;

    public PAGRevenueInfo(PAGAdEcpmInfo showEcpm, PAGAdEcpmInfo winEcpm) {
        this.showEcpm = showEcpm;
        this.winEcpm = winEcpm;
    }

    public PAGAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public PAGAdEcpmInfo getWinEcpm() {
        return winEcpm;
    }
}
