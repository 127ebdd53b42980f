package com.quavolix.calendar.util;

import com.quavolix.calendar.controller.CalendarController2;

/**
 * Time rules of the growth analysis.
 */
public class TimeUtils {

    /** Head size is shown while the baby is within its first three years. */
    public static boolean shouldShowHeadSize() {
        return CalendarController2.getInstance().getCycleManager().isWithinBabyThreeYears();
    }
}
