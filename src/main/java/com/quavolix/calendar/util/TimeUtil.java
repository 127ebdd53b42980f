package com.quavolix.calendar.util;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

/**
 * Day labels for record headers, from a time in milliseconds.
 */
public class TimeUtil {

    /**
     * The weekday name of the day, e.g. the one DateUtil gives for a Monday.
     */
    public static String getWeekdayName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return DateUtil.getWeekdayName(calendar);
    }

    /**
     * "Today" for a time on the current day, otherwise the weekday name.
     */
    public static String getDayDescription(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (CalendarHelper.isToday(calendar)) {
            return DynamicLangController.getString(R.string.today);
        }
        return DateUtil.getWeekdayName(calendar);
    }
}
