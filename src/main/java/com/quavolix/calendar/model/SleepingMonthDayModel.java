/*
 * Captures the month and day of a Calendar when constructed and formats them with localized
 * separators. Calendar.MONTH is zero-based, so the output adds 1: 5 March gives month 2 and prints
 * "3", a separator, "5" and a suffix.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

public class SleepingMonthDayModel implements Serializable {

    private final int month;
    private final int day;

    public SleepingMonthDayModel(Calendar calendar) {
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }
    public String toMonthDayString(){
        return (month + 1) + DynamicLangController.getPluginString(R.string.calendar_SleepingMonthDayModel_string_1) + day + DynamicLangController.getPluginString(R.string.calendar_SleepingMonthDayModel_string_2);
    }

}
