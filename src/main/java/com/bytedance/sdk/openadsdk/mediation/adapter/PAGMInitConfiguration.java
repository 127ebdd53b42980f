// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMInitConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

public class PAGMInitConfiguration extends PAGMAdConfiguration {
    private final boolean debug;

    public PAGMInitConfiguration(Context context, Bundle serverParameters, int gdprConsent, int childDirected,
                                 int doNotSell, boolean debug) {
        super(context, serverParameters, null, gdprConsent, childDirected, doNotSell, -1);
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
