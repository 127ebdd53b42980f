// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMRewardAdConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter.reward;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;

public class PAGMRewardAdConfiguration extends PAGMAdConfiguration {
    public PAGMRewardAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                                   int gdprConsent, int childDirected, int doNotSell, int muteStatus) {
        super(context, serverParameters, mediationExtras, gdprConsent, childDirected, doNotSell, muteStatus);
    }
}
