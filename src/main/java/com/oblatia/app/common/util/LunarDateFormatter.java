package com.oblatia.app.common.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The lunar (Chinese calendar) date of a day, as "month/day" ("leap " before a leap month).
 */
public class LunarDateFormatter {
    private final Calendar calendar;

    public LunarDateFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    public String format() {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        int month = lunar.get(ChineseCalendar.MONTH) + 1;
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "leap " : "";
        return leap + month + "/" + day;
    }

    @Override
    public String toString() {
        return format();
    }
}
