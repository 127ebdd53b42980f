/*
 * Static calendar-listener helpers in which every method does nothing and isListenerAttached
 * answers true, whatever listener is passed.
 */
package com.oblatia.yunyu.home.framework;

import java.util.Calendar;

public final class HomeCalendarHelper {

    public static boolean isListenerAttached(HomeCardHost.CalendarListener listener) {
        return true;
    }

    public static void onReset(HomeCardHost.CalendarListener listener) {}

    public static void applyDateRange(HomeCardHost.CalendarListener listener,
                                      Calendar startDate, Calendar endDate) {}

    public static void dispatchItem(HomeCardHost.CalendarListener listener, int pullEvent,
                                    HomeCardHost.HomeEventTag tag) {}

    public static void dispatchCancel(HomeCardHost.CalendarListener listener) {}
}
