// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMNativeAdConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

public class PAGMNativeAdConfiguration extends PAGMAdConfiguration {
    public PAGMNativeAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                   int gdprConsent, int childDirected, int doNotSell, int muteStatus) {
        super(context, serverParameters, mediationExtras, gdprConsent, childDirected, doNotSell, muteStatus);
    }
}
