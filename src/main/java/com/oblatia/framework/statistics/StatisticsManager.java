package com.oblatia.framework.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counted events and page times, sent through the Umeng analytics SDK. The other names of onEvent
 * and onResume/onPause are kept for their callers.
 */
public class StatisticsManager {

    /**
     * Gives the event id to send for a page's event.
     */
    public static class EventBuilder {
        private final String eventId;

        public EventBuilder(String eventId) {
            this.eventId = eventId;
        }

        public String build(Context context) {
            return eventId;
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (context == null || eventId == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || eventId == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * Each value is sent as its text.
     */
    public static void onEvent(Context context, String eventId, Map<String, ?> attrs) {
        if (context == null || eventId == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (attrs != null) {
            for (Map.Entry<String, ?> entry : attrs.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEventWithValue(Context context, String eventId, String value) {
        onEvent(context, eventId, value);
    }

    public static void onEventName(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void recordEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void record(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEventData(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void reportClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithAttrs(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithAttributes(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onEventMap(Context context, String eventId, Map<String, ?> attrs) {
        onEvent(context, eventId, attrs);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onActivityResume(Context context) {
        onResume(context);
    }

    public static void onActivityPause(Context context) {
        onPause(context);
    }

    public static void onPageResume(Context context) {
        onResume(context);
    }

    public static void onPagePause(Context context) {
        onPause(context);
    }

    /**
     * @param page the page's name, or the page itself (named by its class)
     */
    public static void onPageStart(Object page) {
        MobclickAgent.onPageStart(pageName(page));
    }

    public static void onPageEnd(Object page) {
        MobclickAgent.onPageEnd(pageName(page));
    }

    /**
     * Saves the session's data before the process ends.
     */
    public static void reportExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    private static String pageName(Object page) {
        return page instanceof String ? (String) page : page.getClass().getSimpleName();
    }
}
