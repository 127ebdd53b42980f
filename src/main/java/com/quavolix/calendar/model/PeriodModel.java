/*
 * One period span between a start day and an end day. Constructors pass their dates through init,
 * which clones them and moves the start to 00:00 and the end to 23:59. The Calendar getters return
 * clones, or the current time when unset. getPeriodDuration counts days with both ends included,
 * or falls back to the period length from the current period manager when no end is set. Sorting
 * through CalendarListSorter orders these models by start date.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @描述：经期模型
 */
public class PeriodModel implements CalendarListSorter.CalendarProvider, CalendarHelper.PeriodSpan {

    /**
     * No zero padding in these patterns: with single M and d, month 3 day 5 prints as 3 and 5
     * instead of 03 and 05.
     */
    public static final String TEMP_YYYY_MM_DD = "yyyy-M-d";
    public static final String TEMP_YYYY_MM_DD_mm = "yyyy-M-d HH:mm";
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * -1 until setTid is called; no constructor sets it.
     */
    private int tid = -1;

    private boolean bShowTongjingQingwei = false;
    private boolean bShowTongjingYanzhong = false;

    private boolean isVirtualPeriod;

    public PeriodModel() {
    }

    public PeriodModel(Calendar startCalendar, Calendar endCalendar) {
        init(startCalendar, endCalendar);
    }

    public PeriodModel(Calendar startCalendar, Calendar endCalendar,
                       boolean isVirtual) {
        init(startCalendar, endCalendar);
    }

    /**
     * Parses with the default-locale medium date style, then sets the end to the start plus days.
     * Given the 1st and 5, the end lands on the 6th, and init moves it to 23:59. On a
     * ParseException only a stack trace is printed, both dates stay null and the getters return
     * the current time.
     */
    public PeriodModel(String startDateString, int days) {
        DateFormat df = DateFormat.getDateInstance();
        try {
            Date date = df.parse(startDateString);
            Calendar start = Calendar.getInstance();
            start.setTime(date);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR, days);
            init(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public PeriodModel(String startDateString, int days, boolean isVirtual) {
        DateFormat df = DateFormat.getDateInstance();
        try {
            Date date = df.parse(startDateString);
            Calendar start = Calendar.getInstance();
            start.setTime(date);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR, days);
            init(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when both are null, or both are set and DateUtil.daysBetween gives 0; one null and one
     * set gives false.
     */
    private boolean equalsCalendar(Calendar one, Calendar two) {
        return (one == null && two == null)
                || (one != null && two != null && DateUtil.daysBetween(one, two) == 0);
    }

    /**
     * Clones first so the caller's Calendars are never changed. Only hour and minute are reset, so
     * seconds and milliseconds are kept. A null argument leaves that field null.
     */
    private void init(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar != null) {
            Calendar start = (Calendar) startCalendar.clone();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            setStartCalendar(start);
        } else
            setStartCalendar(null);
        if (endCalendar != null) {
            Calendar end = (Calendar) endCalendar.clone();
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            setEndCalendar(end);
        } else
            setEndCalendar(null);
    }

    @Override
    public Calendar getCalendar() {
        return getStartCalendar();
    }

    /**
     * Returns a clone so callers cannot change the stored end. When none is set it returns the
     * current time instead of null, so callers cannot tell a missing end from now.
     */
    public Calendar getEndCalendar() {
        if (endCalendar == null)
            return Calendar.getInstance();
        return (Calendar) endCalendar.clone();

    }

    public String getEndCalendarStr() {
        if (endCalendar == null) {
            return "";
        }
        // Short month.day form through DateFormatUtil; an empty string when no end is set.
        return DateFormatUtil.getFormatter().format("M.d", endCalendar);
    }

    public String getEndCalendarStr(String format) {
        if (endCalendar == null) {
            return "";
        }
        Date date = endCalendar.getTime();
        // Builds a new SimpleDateFormat with Locale.CHINA on each call, so month and day names
        // follow that locale whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(date);
    }

    public int getPeriodDuration() {
        if (endCalendar != null) {
            // The +1 counts both days: a daysBetweenSigned result of 4 gives a 5-day period. This
            // branch reads the raw start field, not the getter.
            return CalendarHelper.daysBetweenSigned(startCalendar, endCalendar) + 1;
        } else {
            // With no end set, it returns the configured period length from the controller
            // singleton instead of a measured one.
            return CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
        }
    }

    public Calendar getStartCalendar() {
        if (startCalendar == null)
            return Calendar.getInstance();
        return (Calendar) startCalendar.clone();

    }

    public String getStartCalendarStr() {
        if (startCalendar == null) {
            return "";
        }
        return DateFormatUtil.getFormatter().format("M.d", startCalendar);
    }

    public String getStartCalendarStr(String format) {
        if (startCalendar == null) {
            return "";
        }
        Date date = startCalendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(date);
    }

    public int getTid() {
        return tid;
    }

    /**
     * Compares whole days through CalendarHelper.isSameDay. With no start set, getStartCalendar
     * gives the current time, so this asks whether cPeriod is today.
     */
    public boolean isStartCalendar(Calendar cPeriod) {
        if (getStartCalendar() != null) {
            return CalendarHelper.isSameDay(getStartCalendar(), cPeriod);
        }
        return false;
    }

    public boolean isVirtualPeriod() {
        return isVirtualPeriod;
    }

    public boolean isbShowTongjingQingwei() {
        return bShowTongjingQingwei;
    }

    public boolean isbShowTongjingYanzhong() {
        return bShowTongjingYanzhong;
    }

    /**
     * Unlike init, the setters neither clone nor move times to 00:00 or 23:59, so a value set here
     * keeps its own time of day.
     */
    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setVirtualPeriod(boolean isVirtualPeriod) {
        this.isVirtualPeriod = isVirtualPeriod;
    }

    public void setbShowTongjingQingwei(boolean bShowTongjingQingwei) {
        this.bShowTongjingQingwei = bShowTongjingQingwei;
    }

    public void setbShowTongjingYanzhong(boolean bShowTongjingYanzhong) {
        this.bShowTongjingYanzhong = bShowTongjingYanzhong;
    }

    @Override
    public String toString() {
        // Only the two dates appear in the summary, each only when set; the tid and flags do not.
        String string = "-->";
        if (startCalendar != null)
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodModel_string_1)
                    + startCalendar.getTime().toLocaleString();
        if (endCalendar != null) {
            string += DynamicLangController.getPluginString(
                    R.string.calendar_PeriodModel_string_2)
                    + endCalendar.getTime().toLocaleString();
        }

        return string;
    }
}
