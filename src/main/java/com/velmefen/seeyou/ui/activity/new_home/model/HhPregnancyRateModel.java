/*
 * Serializable data point for a pregnancy-rate series. It holds a date both as a string and as a
 * Calendar, a float rate, a period type, a week label, and flags for drawing a dotted line and
 * marking ovulation. All state is set and read through plain accessors, with no computation.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 计算好孕率实体
 * 
 */
public class HhPregnancyRateModel implements Serializable {
	private String date; // 日期
	/**
	 * setCalendar stores the given Calendar by reference, so later changes to that object show
	 * through getCalendar.
	 */
	private Calendar calendar;
	private float pregnancyRate; // 好孕率
	/**
	 * Meant to hold PERIOD or CALCULATE_PERIOD, but nothing here checks it, and its default of 0
	 * matches neither constant.
	 */
	private int period_type;
	private String week; // 周数
	private boolean showDottedLine;
	private boolean ovulatory = false; // 是否排卵
	/** 周期型 */
	public static final int PERIOD = 1;
	/** 计算型 */
	public static final int CALCULATE_PERIOD = 2;

	
    public Calendar getCalendar() {
		return calendar;
	}

	public String getDate() {
        return date;
    }

    public int getPeriod_type() {
        return period_type;
    }

    /**
     * The accessors use the name pregnancy_rate while the field is pregnancyRate.
     */
    public float getPregnancy_rate() {
        return pregnancyRate;
    }

    public String getWeek() {
        return week;
    }

    public boolean isOvulatory() {
        return ovulatory;
    }

    public boolean isShowDottedLine() {
        return showDottedLine;
    }

    public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public void setOvulatory(boolean ovulatory) {
        this.ovulatory = ovulatory;
    }

    public void setPeriod_type(int period_type) {
        this.period_type = period_type;
    }

    public void setPregnancy_rate(float pregnancy_rate) {
        this.pregnancyRate = pregnancy_rate;
    }

    public void setShowDottedLine(boolean showDottedLine) {
        this.showDottedLine = showDottedLine;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
