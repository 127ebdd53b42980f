package com.oblatia.app.common.event;

import android.content.Context;

/**
 * EventReporter under the names the user and identity screens call it by.
 */
public class AnalyticsTracker extends EventReporter {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /** type is one of EventReporter's keys (NO_REPORT, SOURCE, ...). */
    public void onEvent(Context context, String name, int type, String value) {
        recordStatistic(context, name, type, value);
    }

    public void trackIdentity(Context context, String lastMenses, int duration, int cycle, String edc, String birthday) {
        reportMenstruationEvent(context, lastMenses, duration, cycle, edc, birthday);
    }
}
