/*
 * Holds one cycle's dates (start, end, last day and the three pl dates) and five flags as a
 * serializable bean. Sorting through CalendarListSorter orders these models by their start date.
 * getCycleDay counts the days from start to last day, both ends included. toString builds a
 * readable summary from localized labels and locale-formatted dates.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

/**
 * @描述：周期model
 */
public class PeriodCycleModel implements Serializable,
        CalendarListSorter.CalendarProvider {
    /**
     * Start of the cycle; getCalendar and getCycleDay both read it, so both need it set before
     * they are called.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Kept apart from endCalendar: getCycleDay measures the cycle up to this date, not up to
     * endCalendar.
     */
    private Calendar lastDayCalendar;
    private Calendar plStartCalendar;
    private Calendar plCalendar;
    private Calendar plEndCalendar;
    /**
     * Kept apart from endCalendar: getCycleDay measures the cycle up to this date, not up to
     * endCalendar.
     */
    private boolean isNowCycle;
    private boolean isHandOvulation;//手动排卵
    private boolean isServiceOvulation;
    private boolean isVirtualInEnd;
    private boolean isVirtualPeriod;

    /**
     * Hands the start date to the list sorter, so a model with no start date gives the sorter
     * null.
     */
    @Override
    public Calendar getCalendar() {
        return startCalendar;
    }

    /**
     * The +1 counts both the first and the last day, so a daysBetween result of 27 gives a 28-day
     * cycle.
     */
    public int getCycleDay() {
        return CalendarHelper.daysBetween(startCalendar, lastDayCalendar) + 1;
    }

    /**
     * Every getter returns the stored Calendar itself and every setter stores the caller's object,
     * so changing a returned Calendar changes this model too.
     */
    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public Calendar getLastDayCalendar() {
        return lastDayCalendar;
    }

    public Calendar getPlCalendar() {
        return plCalendar;
    }

    public Calendar getPlEndCalendar() {
        return plEndCalendar;
    }

    public Calendar getPlStartCalendar() {
        return plStartCalendar;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public boolean isHandOvulation() {
        return isHandOvulation;
    }

    public boolean isNowCycle() {
        return isNowCycle;
    }

    public boolean isServiceOvulation() {
        return isServiceOvulation;
    }

    public boolean isVirtualInEnd() {
        return isVirtualInEnd;
    }

    public boolean isVirtualPeriod() {
        return isVirtualPeriod;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setHandOvulation(boolean isHandOvulation) {
        this.isHandOvulation = isHandOvulation;
    }

    public void setLastDayCalendar(Calendar lastDayCalendar) {
        this.lastDayCalendar = lastDayCalendar;
    }

    public void setNowCycle(boolean isNowCycle) {
        this.isNowCycle = isNowCycle;
    }

    public void setPlCalendar(Calendar plCalendar) {
        this.plCalendar = plCalendar;
    }

    public void setPlEndCalendar(Calendar plEndCalendar) {
        this.plEndCalendar = plEndCalendar;
    }

    public void setPlStartCalendar(Calendar plStartCalendar) {
        this.plStartCalendar = plStartCalendar;
    }

    public void setServiceOvulation(boolean isServiceOvulation) {
        this.isServiceOvulation = isServiceOvulation;
    }

    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public void setVirtualInEnd(boolean isVirtualInEnd) {
        this.isVirtualInEnd = isVirtualInEnd;
    }

    public void setVirtualPeriod(boolean isVirtualPeriod) {
        this.isVirtualPeriod = isVirtualPeriod;
    }

    @Override
    public String toString() {
        // Fixed prefix for the summary; the pieces below are appended to it in field order.
        String string = "-->";
        // A date is added only when it is set, so unset dates leave no label at all.
        if (startCalendar != null)
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_1)
                    + startCalendar.getTime().toLocaleString();
        if (endCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_2)
                    + endCalendar.getTime().toLocaleString();
        }
        if (lastDayCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_3)
                    + lastDayCalendar.getTime().toLocaleString();
        }
        if (plStartCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_4)
                    + plStartCalendar.getTime().toLocaleString();
        }
        if (plCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_5)
                    + plCalendar.getTime().toLocaleString();
        }
        if (plEndCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_6)
                    + plEndCalendar.getTime().toLocaleString();
        }
        // Each of the three flags shown here always adds one of two labels. isServiceOvulation and
        // isVirtualPeriod do not appear in the summary.
        if (isNowCycle) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_7);
        } else
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_8);
        if (isHandOvulation) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_9);
        } else
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_10);
        if (isVirtualInEnd) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_11);
        } else
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodCycleModel_string_12);

        return string;
    }

}
