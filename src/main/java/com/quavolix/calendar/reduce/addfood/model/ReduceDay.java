/*
 * Holds the state of one calendar cell: its date fields, a layout status (none, valid or fill), a
 * food status, and display flags such as today, future, period and pregnancy. The static factories
 * choose the layout status, and views read the flags to pick colors and to decide whether a tap
 * counts. getCalender turns the fields into a Calendar only when they form a usable date.
 */
package com.quavolix.calendar.reduce.addfood.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Calendar;

public class ReduceDay implements Serializable {

    /**
     * Layout status. The no-argument constructor leaves it at STATUS_NONE, and ReduceMonthView
     * neither draws nor reacts to such cells.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_VALID = 1;
    private static final int STATUS_FILL = 2;


    /**
     * Values for setFoodStatus. Any other value matches neither food predicate below.
     */
    public static final int FOOD_STATUS_NONE = 0;
    public static final int FOOD_STATUS_CHAOZHONG = 1;
    public static final int FOOD_STATUS_HESHI = 2;
    private int statusValue = STATUS_NONE;
    private int foodStatus = FOOD_STATUS_NONE;

    /**
     * These stay -1 until set, and getCalender treats -1 as no date.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;

    private boolean today;

    private boolean future;

    private boolean selected;

    private boolean period;

    private boolean predictedPeriod;

    private boolean recovered;

    private boolean pregnancy;


    public static ReduceDay create(int year, int month, int day) {
        ReduceDay cyDay = new ReduceDay(year, month, day);
        cyDay.setStatusValid();

        return cyDay;
    }


    /**
     * Same date fields as create, but with STATUS_FILL. ReduceMonthView draws fill cells in the
     * default color and reports a tap on one as an update, not a selection.
     */
    public static ReduceDay createFill(int year, int month, int day) {
        ReduceDay cyDay = new ReduceDay(year, month, day);
        cyDay.setStatusFill();

        return cyDay;
    }

    /**
     * The date fields stay -1, so getCalender returns null for this cell.
     */
    public static ReduceDay createNone() {
        ReduceDay cyDay = new ReduceDay();

        return cyDay;
    }

    /**
     * Intake and eating fields start at 0 or false; nothing in this class reads or changes them.
     */
    int intake = 0;
    public int maxCanBeIngested = 0;
    public int eat = 0;
    public boolean hasEat;

    public ReduceDay() {
    }

    /**
     * @param month 从0开始
     */
    public ReduceDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }


    @Nullable
    public Calendar getCalender() {
        // Needs year and day above 0 and month at least 0, otherwise null. The result keeps the
        // current time of day. Because Calendar is lenient by default, an out-of-range day rolls
        // forward, e.g. day 31 in a 30-day month becomes day 1 of the next month.
        if (year > 0 && month >= 0 && day > 0) {
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);

            return c;
        }

        return null;
    }

    public int getDay() {
        return day;
    }


    public boolean isFoodStatusChaozhong() {
        return foodStatus == FOOD_STATUS_CHAOZHONG;
    }

    public boolean isFoodStatusHeshi() {
        return foodStatus == FOOD_STATUS_HESHI;
    }

    public boolean isFuture() {
        return future;
    }


    /**
     * Reads the recovered field; setHuifu writes it.
     */
    public boolean isHuifu() {
        return recovered;
    }

    public boolean isPeriod() {
        return period;
    }

    public boolean isPredictedPeriod() {
        return predictedPeriod;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public boolean isSelect() {
        return selected;
    }


    public boolean isStatueFill() {
        return statusValue == STATUS_FILL;
    }


    public boolean isStatueValid() {
        return statusValue == STATUS_VALID;
    }

    public boolean isStatusNone() {
        return statusValue == STATUS_NONE;
    }

    public boolean isToday() {
        return today;
    }

    public int getFoodStatus() {
        return foodStatus;
    }

    public void setFoodStatus(int foodStatus) {
        this.foodStatus = foodStatus;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public void setHuifu(boolean recovered) {
        this.recovered = recovered;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public void setPredictedPeriod(boolean predicted) {
        this.predictedPeriod = predicted;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    public void setStatusFill() {
        this.statusValue = STATUS_FILL;
    }


    public void setStatusValid() {
        statusValue = STATUS_VALID;
    }

    public void setToday(boolean today) {
        this.today = today;
    }


}
