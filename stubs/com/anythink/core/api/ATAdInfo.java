// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: ATAdInfo.
package com.anythink.core.api;

/**
 * What the SDK tells of a shown ad. It fills this from the ad it shows; none is shown here, so
 * every value is empty.
 */
public class ATAdInfo {
    public int getNetworkFirmId() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public String getEcpmPrecision() {
        return "";
    }

    public Double getPublisherRevenue() {
        return 0d;
    }

    public String getCurrency() {
        return "";
    }

    public String getShowId() {
        return "";
    }

    public String getAdsourceId() {
        return "";
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public int getScenarioRewardNumber() {
        return 0;
    }

    public String getScenarioRewardName() {
        return "";
    }
}
