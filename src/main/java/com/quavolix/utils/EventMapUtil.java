/*
 * Sends analytics events through StatisticsManager with the application context, then writes the
 * event id and each key/value pair to the debug log. mapOf builds a mutable single-entry map for
 * callers to pass or extend.
 */
package com.quavolix.utils;

import app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventMapUtil {

    private final static String TAG = "EventMapUtil";
    public static Map<String, String> mapOf(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        StatisticsManager.onEvent(AppContextHolder.getContext(), eventId, map);
        // logEvent calls entrySet on the map, so a null map throws here, after the statistics
        // call.
        logEvent(eventId, map);
    }

    /**
     * 打印event事件输出
     *
     * @param eventId
     * @param map
     */
    private static void logEvent(String eventId, Map<String, String> map) {
        Logger2.debug(TAG, "event:" + eventId);
        // Entries are copied into a list before the loop runs.
        List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
        for (Map.Entry<String, String> entry : entries) {
            Logger2.debug(TAG, "key:" + entry.getKey() + ",value=" + entry.getValue());
        }
    }

    public static void onEventUM(Map<String, String> sensorsParams) {
        // The map is sent under an empty event id.
        onEvent("", sensorsParams);
    }

    public static void onEventUM(String enterInfoEnterHomeTrack) {
        // Each call creates its own empty map, so the statistics call and the log see no
        // parameters.
        StatisticsManager.onEvent(AppContextHolder.getContext(), enterInfoEnterHomeTrack, new HashMap<>());
        logEvent(enterInfoEnterHomeTrack, new HashMap<>());
    }
}
