// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMInterstitialAdConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter.interstitial;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

public class PAGMInterstitialAdConfiguration extends PAGMAdConfiguration {
    public PAGMInterstitialAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                   int gdprConsent, int childDirected, int doNotSell, int muteStatus) {
        super(context, serverParameters, mediationExtras, gdprConsent, childDirected, doNotSell, muteStatus);
    }
}
