// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMBannerAdConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

public class PAGMBannerAdConfiguration extends PAGMAdConfiguration {
    private final PAGMBannerSize pagBannerSize;

    public PAGMBannerAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                     int gdprConsent, int childDirected, int doNotSell, int muteStatus,
                                     PAGMBannerSize pagBannerSize) {
        super(context, serverParameters, mediationExtras, gdprConsent, childDirected, doNotSell, muteStatus);
        this.pagBannerSize = pagBannerSize;
    }

    /**
     * The size that the app asked for.
     */
    public PAGMBannerSize getPagBannerSize() {
        return pagBannerSize;
    }
}
