/*
 * One plotted day on a chart: its value, date, axis label text, week name, section tag and whether
 * it counts as empty. isEmpty starts true. The copy constructor carries over the date reference,
 * label, week, sections, value, hasAxisBg and isEmpty, but not loveTimes or index. The
 * value-and-date constructor sets only those two fields, leaving calendarStr and week null.
 */
package com.quavolix.calendar.activity.chart;

import java.io.Serializable;
import java.util.Calendar;

public class PointModel implements Serializable {

	public boolean hasAxisBg;

	/**
	 * 刻度
	 */
	public String calendarStr;
	
	public String week;

	public float value;
	
	public int loveTimes;

	public Calendar date;
	public int section;
	public int section_ex;
	public int index;
	/**
	 * 是否empty
	 */
	public boolean isEmpty = true;

	public PointModel(float value, String value_str) {
		super();
		this.date = Calendar.getInstance();
		this.value = value;
		this.calendarStr = value_str;
	}
	
	public PointModel(PointModel pointModel) {
		super();
		this.date = Calendar.getInstance();
		this.date = pointModel.date;
		this.calendarStr = pointModel.calendarStr;
		this.hasAxisBg = pointModel.hasAxisBg;
		this.isEmpty = pointModel.isEmpty;
		this.section = pointModel.section;
		this.section_ex = pointModel.section_ex;
		this.value = pointModel.value;
		this.week = pointModel.week;
	}

	public PointModel() {
		super();
		this.date = Calendar.getInstance();
	}
	public PointModel(float value, Calendar date) {
		super();
		Calendar.getInstance();
		this.value = value;
		this.date = date;
	}
}
