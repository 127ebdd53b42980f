/*
 * Holds a date string with predicted and real float values. It exposes the date as a Calendar so
 * CalendarListSorter can order instances by day.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.CalendarParseUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;

public class LoveJsModel implements CalendarListSorter.CalendarProvider, Serializable {

	private String date;
	private float predict;
	private float real;
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public float getPredict() {
		return predict;
	}
	
	public void setPredict(float predict) {
		this.predict = predict;
	}
	
	public float getReal() {
		return real;
	}
	
	public void setReal(float real) {
		this.real = real;
	}

	@Override
	public String toString() {
		// Builds a localized label from three plugin strings. A null date prints as empty text
		// rather than "null".
		return	DynamicLangController.getPluginString(R.string.calendar_LoveJsModel_string_1) + (date == null ? "" : 
				date) + DynamicLangController.getPluginString(R.string.calendar_LoveJsModel_string_2) + predict + DynamicLangController.getPluginString(R.string.calendar_LoveJsModel_string_3) + real ;
	}

	@Override
	public Calendar getCalendar() {
		// Parses the string on every call with no caching, so the result always follows the
		// current date value.
		return CalendarParseUtil.parseCalendar(date);
	}
}
