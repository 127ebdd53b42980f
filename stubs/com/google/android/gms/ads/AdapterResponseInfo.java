// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: AdapterResponseInfo.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final String adSourceName;
    private final String adSourceId;
    private final String adSourceInstanceName;
    private final String adSourceInstanceId;

    public AdapterResponseInfo(String adapterClassName, String adSourceName, String adSourceId,
                               String adSourceInstanceName, String adSourceInstanceId) {
        this.adapterClassName = adapterClassName;
        this.adSourceName = adSourceName;
        this.adSourceId = adSourceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }

    /**
     * Fixed at 0 here; the SDK reports how long the adapter took.
     */
    public long getLatencyMillis() {
        return 0;
    }

    /**
     * Always null here; the SDK gives the adapter's error when it failed.
     */
    public AdError getAdError() {
        return null;
    }

    /**
     * A new empty bundle on each call, not the adapter's credentials.
     */
    public Bundle getCredentials() {
        return new Bundle();
    }
}
