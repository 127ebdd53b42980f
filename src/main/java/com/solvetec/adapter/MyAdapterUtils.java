package com.solvetec.adapter;

import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the ATSDK adapter's ads and loaders.
 */
public class MyAdapterUtils {

    /**
     * The adapter's own errors: 101 no app id, 102 no app key, 103 no context, 104 no slot id.
     */
    public static PAGMErrorModel getAdapterError(int code) {
        String message;
        switch (code) {
            case 101:
                message = "Missing app_id in server parameters.";
                break;
            case 102:
                message = "Missing app_key in server parameters.";
                break;
            case 103:
                message = "Missing context.";
                break;
            case 104:
                message = "Missing adn_slot_id in server parameters.";
                break;
            default:
                message = "Adapter error.";
        }
        return new PAGMErrorModel(code, message);
    }

    /**
     * The shown ad's network and eCPM, for the mediation SDK's event extras.
     */
    public static JSONObject getMediationInfoJson(ATAdInfo adInfo) {
        JSONObject json = new JSONObject();
        if (adInfo == null) {
            return json;
        }
        try {
            json.put("network_firm_id", adInfo.getNetworkFirmId());
            json.put("ecpm", adInfo.getEcpm());
        } catch (JSONException e) {
            // both values are plain numbers
        }
        return json;
    }

    /**
     * The app's mediation extras as a new map that the loader may add to.
     */
    public static Map<String, Object> getLocalExtra(Bundle mediationExtras) {
        Map<String, Object> localExtra = new HashMap<>();
        if (mediationExtras != null) {
            for (String key : mediationExtras.keySet()) {
                localExtra.put(key, mediationExtras.get(key));
            }
        }
        return localExtra;
    }
}
