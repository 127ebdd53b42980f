/*
 * Holds one ad resource's ids and flags and turns them into a JSONObject for the report.
 */
package com.quavolix.crsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad resource entry of a statistics report.
 */
public class CrsModel implements Serializable {
    public String ad_id;
    /**
     * A boxed Integer, so it may be null; org.json's put with a null value leaves the "ordinal"
     * key out.
     */
    public Integer ordinal;
    public int pos_id;
    public int is_sdk;
    public int is_ignore;

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("ad_id", ad_id);
            json.put("ordinal", ordinal);
            json.put("pos_id", pos_id);
            json.put("is_sdk", is_sdk);
            json.put("is_ignore", is_ignore);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
