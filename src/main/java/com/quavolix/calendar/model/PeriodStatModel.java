package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Statistics of one period: its start, its length in days (both ends counted, 0 when the end is
 * unknown), and the cycle length to the next period (mCircle, -1 for the newest period, which
 * gets an estimate in mReserveCircle instead).
 */
public class PeriodStatModel implements Serializable {

    public Calendar mStartCalendar;
    public int mDuration;
    public int mCircle;
    public int mReserveCircle;
}
