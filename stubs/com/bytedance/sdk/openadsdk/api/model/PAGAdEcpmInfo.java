// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGAdEcpmInfo.
package com.bytedance.sdk.openadsdk.api.model;

/**
 * The price of a shown or winning ad.
 */
public class PAGAdEcpmInfo {
    private final String adnName;
    private final String placement;
    private final String cpm;
    private final String currency;

    public PAGAdEcpmInfo(String adnName, String placement, String cpm, String currency) {
        this.adnName = adnName;
        this.placement = placement;
        this.cpm = cpm;
        this.currency = currency;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPlacement() {
        return placement;
    }

    public String getCpm() {
        return cpm;
    }

    public String getCurrency() {
        return currency;
    }
}
