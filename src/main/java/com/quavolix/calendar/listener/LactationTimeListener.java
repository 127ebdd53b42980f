package com.quavolix.calendar.listener;

/**
 * Told the start time the user picked for a feeding record, in seconds.
 */
public interface LactationTimeListener {

    void setBeginTime(long begin);
}
