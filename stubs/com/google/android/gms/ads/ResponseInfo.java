// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: ResponseInfo.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of a load; with no ad served it names no adapter.
 */
public class ResponseInfo {
    public String getResponseId() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return new ArrayList<>();
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }

    @Override
    public String toString() {
        return "{ \"Response ID\": \"null\" }";
    }
}
