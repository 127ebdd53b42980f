/*
 * Turns trace strings into parameter maps and attaches them to views as tags, together with an
 * event name and, in some variants, a position. parseTraceParams takes the text after "params=",
 * decodes it with JsonUtils and parses it as a JSON object with five keys removed. The
 * setTraceData variants store that parsed result, while the map variants store the caller's map
 * directly.
 */
package com.quavolix.wukong;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.anna.plugin.AntiAnna;

import json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

@AntiAnna
public class TraceDataHelper {

    public static HashMap<String, Object> parseTraceParams(String trace_data) throws Exception {
        // Only the segment after the first "params=" is used, e.g. "id=7&params=ABC" gives "ABC";
        // when the marker is absent, null is passed on to JsonUtils.decode.
        String[] parts = trace_data.split("params=");
        String ad_res = parts != null && parts.length > 1 ? parts[1] : null;
        ad_res = JsonUtils.decode(ad_res);
        JSONObject json = JSON.parseObject(ad_res);
        json.remove("pageParams");
        json.remove("topParams");
        json.remove("url");
        json.remove("apiurl");
        json.remove("h5_player_url");
        return (HashMap) json.getInnerMap();
    }

    /**
     * A null event or trace_data returns before anything is parsed; a parse exception propagates
     * before any tag is set, so the view is left unchanged.
     */
    public static void setTraceData(View view, String event, String trace_data) throws Exception {
        if (event == null || trace_data == null) {
            return;
        }
        HashMap<String, Object> trace_map = parseTraceParams(trace_data);
        view.setTag(R.id.trace_data_map, trace_map);
        view.setTag(R.id.trace_data, event);
    }

    public static void setTraceDataWithPos(View view, String event, String trace_data, int pos) throws Exception {
        if (event == null || trace_data == null) {
            return;
        }
        HashMap<String, Object> trace_map = parseTraceParams(trace_data);
        view.setTag(R.id.trace_data_map, trace_map);
        view.setTag(R.id.trace_data, event);
        view.setTag(R.id.trace_data_pos, pos);
    }

    /**
     * The caller's map itself becomes the tag, so later changes to that map are seen by whoever
     * reads R.id.trace_data_map.
     */
    public static void setTraceDataMap(View view, String event, Map<String, Object> trace_data) {
        if (event == null || trace_data == null) {
            return;
        }
        view.setTag(R.id.trace_data_map, trace_data);
        view.setTag(R.id.trace_data, event);
    }

    public static void setTraceDataMapWithPos(View view, String event, Map<String, Object> trace_data, int pos) {
        if (event == null || trace_data == null) {
            return;
        }
        view.setTag(R.id.trace_data_map, trace_data);
        view.setTag(R.id.trace_data, event);
        view.setTag(R.id.trace_data_pos, pos);
    }
}
