package com.oblatia.framework.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Counted events and posted event records of one context, as StatisticsManager sends them.
 */
public class StatisticsController {

    private final Context context;

    private StatisticsController(Context context) {
        this.context = context;
    }

    public static StatisticsController getInstance(Context context) {
        return new StatisticsController(context == null ? null : context.getApplicationContext());
    }

    public static void onEvent(Context context, String eventId) {
        StatisticsManager.onEvent(context, eventId);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> params) {
        StatisticsManager.onEvent(context, eventId, params);
    }

    public void onEvent(String eventId, Map<String, ?> params) {
        StatisticsManager.onEvent(context, eventId, params);
    }

    /**
     * Sends params as the event record of path (e.g. "/event").
     */
    public void post(String path, Map<String, ?> params) {
        StatisticsManager.onEvent(context, path, params);
    }
}
