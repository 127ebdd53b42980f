// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMAdConfiguration.
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * What the mediation SDK hands an adapter for one load: the context, the network's server
 * parameters (slot id, ...), the app's extras, and the privacy flags (-1 unknown, 0 no, 1 yes).
 */
public class PAGMAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final int gdprConsent;
    private final int childDirected;
    private final int doNotSell;
    private final int muteStatus;

    public PAGMAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
                               int gdprConsent, int childDirected, int doNotSell, int muteStatus) {
        this.context = context;
        this.serverParameters = serverParameters == null ? new Bundle() : serverParameters;
        this.mediationExtras = mediationExtras == null ? new Bundle() : mediationExtras;
        this.gdprConsent = gdprConsent;
        this.childDirected = childDirected;
        this.doNotSell = doNotSell;
        this.muteStatus = muteStatus;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public int getGdprConsent() {
        return gdprConsent;
    }

    public int getChildDirected() {
        return childDirected;
    }

    public int getDoNotSell() {
        return doNotSell;
    }

    public int getMuteStatus() {
        return muteStatus;
    }
}
