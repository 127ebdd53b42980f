/*
 * Serializable state for one point on a chart: its float value, week and date labels, an axis
 * background flag and colour, ovulation, today and after-today flags, x-label visibility and a
 * section number. Plain getters and setters; setToday is the only setter that also changes another
 * field.
 */
package com.oblatia.home.tips.model;

import java.io.Serializable;
import java.util.Calendar;

public class PointModel implements Serializable {
    private float value;
    private String week;
    private String dateStr;
    private boolean hasAxisBg;
    private int axisBgColor;
    private boolean ovulation;
    /**
     * Starts false and is overwritten by setToday, so the order of setBoldText and setToday calls
     * decides the final value.
     */
    private boolean boldText = false;
    private boolean todayAfter;
    /**
     * Defaults to the moment the point is created, so an unset date reads as that time, not as
     * null.
     */
    private Calendar date = Calendar.getInstance();
    private boolean showXLabel; // 是否显示下标
    private int section;
    private boolean today;

    public int getAxisBgColor() {
        return axisBgColor;
    }

    public Calendar getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getSection() {
        return section;
    }

    public float getValue() {
        return value;
    }

    public String getWeek() {
        return week;
    }

    public boolean isBoldText() {
        return boldText;
    }

    public boolean isHasAxisBg() {
        return hasAxisBg;
    }

    public boolean isOvulation() {
        return ovulation;
    }

    public boolean isShowXLabel() {
        return showXLabel;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isTodayAfter() {
        return todayAfter;
    }

    public void setAxisBgColor(int axisBgColor) {
        this.axisBgColor = axisBgColor;
    }

    public void setBoldText(boolean boldText) {
        this.boldText = boldText;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setHasAxisBg(boolean hasAxisBg) {
        this.hasAxisBg = hasAxisBg;
    }

    public void setOvulation(boolean ovulation) {
        this.ovulation = ovulation;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setShowXLabel(boolean showXLabel) {
        this.showXLabel = showXLabel;
    }

    public void setToday(boolean today) {
        this.today = today;
        // Makes boldText match today. Calling setToday(false) clears a bold set earlier by
        // setBoldText(true). To bold a point that is not today, call setBoldText after setToday.
        boldText = today;
    }

    public void setTodayAfter(boolean todayAfter) {
        this.todayAfter = todayAfter;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
