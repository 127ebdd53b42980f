/*
 * Turns a batch of metrics groups into the JSON text an APM upload sends. build makes each group
 * map a JSON object, runs its values through toJson, and puts the groups under "metrics" beside
 * the app id and token, which are read from Config on each call.
 */
package com.oblatia.common.apm.net;

import com.oblatia.common.apm.controller.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The upload body of one APM batch: app id, token and the metrics groups ({type, actions}, each
 * action an array of fields), as JSON text.
 */
public class ApmPayload {

    private ApmPayload() {
    }

    /**
     * An empty list still gives a body, with an empty metrics array. A JSONException raised by a
     * value reaches the caller.
     */
    public static String build(ArrayList<HashMap> metrics) throws Exception {
        JSONArray groups = new JSONArray();
        for (HashMap group : metrics) {
            JSONObject json = new JSONObject();
            for (Object o : group.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            groups.put(json);
        }
        JSONObject body = new JSONObject();
        body.put("app_id", Config.getInstance().getAppId());
        body.put("token", Config.getInstance().getToken());
        body.put("metrics", groups);
        return body.toString();
    }

    /**
     * Recursive at any depth: an actions list of Object[] rows such as [["a",1]] comes out as
     * nested JSON arrays. null becomes JSONObject.NULL, so the key stays in the output instead of
     * being dropped.
     */
    private static Object toJson(Object value) throws Exception {
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
