/*
 * Static forwards to StatisticsManager.onEvent, with the overload chosen by the arguments.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Counted events, as StatisticsManager sends them.
 */
public class StatisticsAgent {

    public static void onEvent(Context context, String eventId) {
        StatisticsManager.onEvent(context, eventId);
    }

    /**
     * Recorded as the id, a space and the label; a null label is written as the text null.
     */
    public static void onEvent(Context context, String eventId, String label) {
        StatisticsManager.onEvent(context, eventId, label);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> attrs) {
        StatisticsManager.onEvent(context, eventId, attrs);
    }
}
