/*
 * Holds one day's habit flags for a habit chart, along with a date string and a Calendar, and
 * turns the flags that are set into a comma-separated code string. Setters fill the five boolean
 * flags, and getHabitStr and hasHabit read them back as a group.
 */
package com.quavolix.calendar.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 记录图表Model
 * 
 */
public class HabitChartModel implements Serializable {

	private String date;
	private boolean mHabitBreakFast = false;
	private boolean mHabitFruit = false;
	private boolean mHabitDrink = false;
	private boolean mHabitSport = false;
	private boolean mHabitPoop = false;
	private Calendar yearDate;

	public String getDate() {
		return date;
	}

	/**
	 * Codes are appended in a fixed order, whatever order the setters ran in: poop 0, sport 1,
	 * drink 2, fruit 3, breakfast 4, each followed by a comma. Example: with sport and fruit set,
	 * the builder holds "1,3," and the method returns "1,3".
	 */
	public String getHabitStr() {
		StringBuilder builder = new StringBuilder();
		if (mHabitPoop) {
			builder.append("0,");
		}
		if (mHabitSport) {
			builder.append("1,");
		}
		if (mHabitDrink) {
			builder.append("2,");
		}
		if (mHabitFruit) {
			builder.append("3,");
		}
		if (mHabitBreakFast) {
			builder.append("4,");
		}
		String habits = builder.toString();
		// 去掉末尾的逗号
		if (!StringUtils.isEmpty(habits)) {
			// Drops the trailing comma. When no flag is set the string is empty and this step is
			// skipped, since substring(0, -1) would throw.
			habits = habits.substring(0, habits.length() - 1);
		}
		return habits;
	}

	public Calendar getYearDate() {
		return yearDate;
	}

	/**
	 * True when at least one of the five flags is set, which is exactly when getHabitStr returns a
	 * non-empty string.
	 */
	public boolean hasHabit() {
		return mHabitBreakFast || mHabitFruit || mHabitDrink || mHabitSport
				|| mHabitPoop;
	}

	public boolean ismHabitBreakFast() {
		return mHabitBreakFast;
	}

	public boolean ismHabitDrink() {
		return mHabitDrink;
	}

	public boolean ismHabitFruit() {
		return mHabitFruit;
	}

	public boolean ismHabitPoop() {
		return mHabitPoop;
	}

	public boolean ismHabitSport() {
		return mHabitSport;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setYearDate(Calendar yearDate) {
		this.yearDate = yearDate;
	}

	public void setmHabitBreakFast(boolean mHabitBreakFast) {
		this.mHabitBreakFast = mHabitBreakFast;
	}

	public void setmHabitDrink(boolean mHabitDrink) {
		this.mHabitDrink = mHabitDrink;
	}

	public void setmHabitFruit(boolean mHabitFruit) {
		this.mHabitFruit = mHabitFruit;
	}

	public void setmHabitPoop(boolean mHabitPoop) {
		this.mHabitPoop = mHabitPoop;
	}

	public void setmHabitSport(boolean mHabitSport) {
		this.mHabitSport = mHabitSport;
	}

}
