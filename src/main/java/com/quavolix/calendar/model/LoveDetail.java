package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One love entry of a calendar record, as listed in the love analysis record list:
 * the day of the record, the love method and the cycle status of that day.
 */
public class LoveDetail implements Serializable {

	/** The love method of the entry, one of the LoveModel SEX_* values. */
	public int loveMethod;
	/** The day of the record the entry belongs to. */
	public Calendar mCalendar;
	/** The cycle status of that day (CalendarController2.getStatusCode). */
	public int state;
}
