/*
 * Holds one cycle of the cycle chart: cycle length and period length in days, plus the start time
 * in epoch milliseconds, which it turns into a short month-day label for display.
 */
package com.quavolix.calendar.periodreport.model;

import com.quavolix.intl.DateFormatUtil;

import java.io.Serializable;
import java.util.Calendar;

import language.LanguageHelper;

public class PeriodCycleChartModel implements Serializable {
    // 周期天数
    private int periodCycle;
    private int periodLength;
    private long periodStart;

    /**
     * Reads the start in the default time zone. The Chinese branch adds one to the month because
     * Calendar months start at zero, so a start on 5 March gives MONTH 2 and the label "3月5日".
     */
    public String getDate() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(periodStart);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        if (LanguageHelper.isChinese()) {
            return (month + 1) + "月" + day + "日";
        } else {
            return DateFormatUtil.Helper.formatMonthDayLocalized(date);
        }
    }

    public int getPeriodCycle() {
        return periodCycle;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public long getPeriodStart() {
        return periodStart;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public void setPeriodStart(long periodStart) {
        this.periodStart = periodStart;
    }

}
