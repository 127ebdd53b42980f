package com.oblatia.framework.statistics;

import android.content.Context;

/**
 * Counted events of the low-cost pages, as StatisticsManager sends them.
 */
public class StatisticsLowcostUtil {

    public static void onEvent(Context context, String eventId) {
        StatisticsManager.onEvent(context, eventId);
    }
}
