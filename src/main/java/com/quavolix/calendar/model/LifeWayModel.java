/*
 * Collects lifestyle data for a date range: sleep records, habit records, start and end Calendars,
 * average sleep as both text and a number, and a conclusion. The date getters format each end as
 * month.day and join them into a range label.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生活方式模块，获取的总体数据
 * 
 */
public class LifeWayModel implements Serializable {

	public List<CalendarRecordModel> sleepModels = new ArrayList<CalendarRecordModel>();
	public List<HabitModel> habitModels = new ArrayList<HabitModel>();
	public Calendar startCalendar;
	public Calendar endCalendar;
	public String averageSleepTime;
	public int mAverageSleepTime;
	public String lifeWayConclusion;

	/**
	 * Starts true, and nothing in this class changes it.
	 */
	public boolean isHasLifeWayData = true;

	public LifeWayModel() {
	}

	public String getAverageSleepTime() {
		return averageSleepTime;
	}

	public String getEndCalendarStr() {
		if (endCalendar == null) {
			return "";
		}
		// Formats as M.d with no zero padding, so March 5 gives "3.5". Returns an empty string
		// when the end date is unset.
		return DateFormatUtil.getFormatter().format("M.d", endCalendar);
	}

	public String getLifeWayConclusion() {
		return lifeWayConclusion;
	}

	public String getStartCalendarStr() {
		if (startCalendar == null) {
			return "";
		}
		return DateFormatUtil.getFormatter().format("M.d", startCalendar);
	}

	public String getStartToEndTimeStr() {
		String startToEndTimeStr = "";

		try {
			if (startCalendar != null && endCalendar != null) {
				long betweenDays = CalendarHelper.daysBetween(startCalendar,
						endCalendar);
				// A zero-day gap shows a single date, for example "3.5". Any other gap joins both
				// ends with a dash, for example "3.5-3.11". If either end is null, or the day
				// count throws, the result stays empty.
				if (betweenDays == 0) {
					startToEndTimeStr += getStartCalendarStr();
				} else {
					startToEndTimeStr = getStartCalendarStr() + "-"
							+ getEndCalendarStr();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startToEndTimeStr;
	}

	public int getmAverageSleepTime() {
		return mAverageSleepTime;
	}

	public void setAverageSleepTime(String averageSleepTime) {
		this.averageSleepTime = averageSleepTime;
	}

	public void setLifeWayConclusion(String lifeWayConclusion) {
		this.lifeWayConclusion = lifeWayConclusion;
	}

	public void setmAverageSleepTime(int mAverageSleepTime) {
		this.mAverageSleepTime = mAverageSleepTime;
	}

}
