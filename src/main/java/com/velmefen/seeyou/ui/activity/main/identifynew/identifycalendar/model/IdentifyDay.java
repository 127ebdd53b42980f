/*
 * Models one cell of an identify calendar: a date plus flags for today, future, period day and
 * out-of-range. create builds a valid cell and derives every flag from day differences against the
 * current date, the given period start and the date bounds. createFill and createNone build cells
 * that carry only a date or nothing. Status distinguishes valid, fill and empty cells, and the
 * selected flag changes only through setSelect.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model;

import com.quavolix.calendar.util.CalendarHelper;

import java.io.Serializable;
import java.util.Calendar;

public class IdentifyDay implements Serializable {


    public static final int PERIOD_INDEX_ONE = 0;
    public static final int PERIOD_INDEX_TWO = 1;
    public static final int PERIOD_INDEX_THREE = 2;
    public static final int PERIOD_INDEX_FOUR = 3;
    public static final int PERIOD_INDEX_FIVE = 4;

    private static final int STATUS_NONE = 0;
    private static final int STATUS_VALID = 1;
    private static final int STATUS_FILL = 2;

    int tag = 0;
    public int year = -1;
    public int month = -1;
    public int day = -1;


    private int status = STATUS_NONE;
    private boolean isSelected;
    private boolean isFuture;
    private boolean isToday;
    private boolean isPeriod;

    private boolean isOutOfRange;
    private int mPeriodIndexDay;
    private Calendar calendar;


    /**
     * The date must pass the constructor's check (positive year and day, month of 0 or more)
     * because every flag here is computed from getCalender().
     */
    public static IdentifyDay create(int year, int month, int day, Calendar startPeriod, Calendar startTime, Calendar endTime) {
        IdentifyDay validDay = new IdentifyDay(year, month, day);
        validDay.setStatusValid();
        //是否为未来
        int betweenDays = CalendarHelper.daysBetween(Calendar.getInstance(), validDay.getCalender());
        validDay.setFuture(betweenDays > 0);
        //是否为今天
        validDay.setToday(betweenDays == 0);

        //是否为经期
        if (startPeriod != null) {
            int periodBetweenDays = CalendarHelper.daysBetween(startPeriod, validDay.getCalender());
            // Differences 0 to PERIOD_INDEX_FIVE (4) count as period days, and the difference
            // becomes the index. With the period starting on the 10th, a cell on the 13th gives 3,
            // PERIOD_INDEX_FOUR; the 15th gives 5 and is not a period day.
            if (periodBetweenDays >= 0 && periodBetweenDays <= PERIOD_INDEX_FIVE) {
                validDay.setPeriod(true);
                validDay.setmPeriodIndexDay(periodBetweenDays);
            }
        }

        //是否为不可点击的日期
        if (startTime != null) {
            // endTime is only checked when startTime is given and the day is not before it; a null
            // startTime leaves the cell in range whatever endTime is.
            if (CalendarHelper.daysBetween(startTime, validDay.getCalender()) < 0) {
                validDay.setOutRange(true);
            } else if (endTime != null) {
                if (CalendarHelper.daysBetween(validDay.getCalender(), endTime) < 0) {
                    validDay.setOutRange(true);
                }
            }
        }
        return validDay;
    }

    public static IdentifyDay createFill(int year, int month, int day) {
        IdentifyDay fillModel = new IdentifyDay(year, month, day);
        fillModel.setStatusFill();
        return fillModel;
    }

    public static IdentifyDay createNone() {
        return new IdentifyDay();
    }


    public IdentifyDay() {

    }

    public IdentifyDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Otherwise calendar stays null, as for createNone's -1 fields; month 0 is accepted since
        // Calendar months start at 0.
        if (year > 0 && month >= 0 && day > 0) {
            calendar = Calendar.getInstance();
            // set changes only the date fields, so the time of day from getInstance is kept.
            calendar.set(year, month, day);
        }
    }

    public Calendar getCalender() {
        return calendar;
    }

    public int getDay() {
        return day;
    }

    public int getmPeriodIndexDay() {
        return mPeriodIndexDay;
    }

    public boolean isFuture() {
        return isFuture;
    }

    public boolean isOutRange() {
        return isOutOfRange;
    }

    public boolean isPeriod() {
        return isPeriod;
    }

    public boolean isSelect() {
        return isSelected;
    }

    public boolean isStatueFill() {
        return status == STATUS_FILL;
    }

    public boolean isStatueValid() {
        return status == STATUS_VALID;
    }

    public boolean isStatusNone() {
        return status == STATUS_NONE;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setFuture(boolean future) {
        isFuture = future;
    }

    public void setOutRange(boolean outRange) {
        isOutOfRange = outRange;
    }

    public void setPeriod(boolean period) {
        isPeriod = period;
    }

    public void setSelect(boolean selected) {
        isSelected = selected;
    }

    public void setStatusFill() {
        this.status = STATUS_FILL;
    }

    public void setStatusValid() {
        this.status = STATUS_VALID;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setmPeriodIndexDay(int mPeriodIndexDay) {
        this.mPeriodIndexDay = mPeriodIndexDay;
    }
}
