/*
 * A span of periodDaySize chart columns sharing one period state; MoodChartView lays the spans end
 * to end and centres each state's label over its span.
 */
package com.quavolix.calendar.activity.mood.model;

import java.io.Serializable;

public class PeriodProcessModel implements Serializable{
	private int periodState;
	private int periodDaySize;
	
	public int getPeriodDaySize() {
		return periodDaySize;
	}
	public int getPeriodState() {
		return periodState;
	}
	public void setPeriodDaySize(int periodDaySize) {
		this.periodDaySize = periodDaySize;
	}
	public void setPeriodState(int periodState) {
		this.periodState = periodState;
	}
	
	
}
