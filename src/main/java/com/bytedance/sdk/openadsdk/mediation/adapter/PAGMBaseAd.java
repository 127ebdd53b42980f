// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMBaseAd.
package com.bytedance.sdk.openadsdk.mediation.adapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What every adapter ad reports to the mediation SDK: readiness, eCPM, the sub-network's name and
 * extra event info.
 */
public abstract class PAGMBaseAd {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY,
        AD_IS_EXPIRED,
        ADN_NO_READY_API
    }

    private double cpm;
    private String subAdnName;
    private JSONObject adnEventExtra;

    /**
     * Ads whose network has no readiness check answer ADN_NO_READY_API.
     */
    public AdIsReadyStatus isReadyStatus() {
        return AdIsReadyStatus.ADN_NO_READY_API;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public String getSubAdnName() {
        return subAdnName;
    }

    public void setSubAdnName(String subAdnName) {
        this.subAdnName = subAdnName;
    }

    public JSONObject getAdnEventExtra() {
        return adnEventExtra;
    }

    public void setAdnEventExtra(JSONObject adnEventExtra) {
        this.adnEventExtra = adnEventExtra;
    }

    public String getReqId() {
        return null;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }
}
