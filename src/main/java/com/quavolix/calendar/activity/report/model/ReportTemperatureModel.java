/*
 * Serializable summary of a basal-temperature series: the lowest and highest readings with their
 * dates, a further date field, the number of days with readings and a flag for a day measured
 * twice. Values are stored exactly as given, with no checks between them.
 */
package com.quavolix.calendar.activity.report.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 类: com.quavolix.calendar.activity.report.model.ReportTemperatureModel
 * 备注：基础体温报告概要
 */
public class ReportTemperatureModel implements Serializable {

    private Calendar minTemperCalendar;//最低温日期
    private Calendar maxTemperCalendar;//最高温日期
    /**
     * hTemperCalendar is separate from maxTemperCalendar; its accessors gethTemperCalendar and
     * sethTemperCalendar keep the field name's lowercase h.
     */
    private Calendar hTemperCalendar;//最高的日期
    /**
     * Both temperatures default to 0.0, so an unset value looks the same as a real 0.0 reading.
     * Nothing enforces minTemperature <= maxTemperature or ties them to their date fields.
     */
    private double minTemperature;//最低温
    private double maxTemperature;//最高温
    /**
     * dayTimes is an independent counter; it is not derived from the dates here and is not checked
     * against doubleTemperature.
     */
    private int dayTimes;;//有基础天数
    private boolean doubleTemperature;;//是否有双基 一天测了两次基础

    public int getDayTimes() {
        return dayTimes;
    }

    public Calendar getMaxTemperCalendar() {
        return maxTemperCalendar;
    }

    public double getMaxTemperature() {
        return maxTemperature;
    }

    public Calendar getMinTemperCalendar() {
        return minTemperCalendar;
    }

    public double getMinTemperature() {
        return minTemperature;
    }

    public Calendar gethTemperCalendar() {
        return hTemperCalendar;
    }

    public boolean isDoubleTemperature() {
        return doubleTemperature;
    }

    public void setDayTimes(int dayTimes) {
        this.dayTimes = dayTimes;
    }

    public void setDoubleTemperature(boolean doubleTemperature) {
        this.doubleTemperature = doubleTemperature;
    }

    public void setMaxTemperCalendar(Calendar maxTemperCalendar) {
        this.maxTemperCalendar = maxTemperCalendar;
    }

    public void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinTemperCalendar(Calendar minTemperCalendar) {
        this.minTemperCalendar = minTemperCalendar;
    }

    public void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void sethTemperCalendar(Calendar hTemperCalendar) {
        this.hTemperCalendar = hTemperCalendar;
    }
}
