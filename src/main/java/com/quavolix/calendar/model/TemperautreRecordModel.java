package com.quavolix.calendar.model;

/**
 * One basal temperature reading of a day for the temperature analysis: mStartCalendar is the
 * day and mDuration the reading as text ("" for a day without a reading), read as a float through
 * getDuration(). Readings above HEIGHT count as high and below LOW as low.
 */
public class TemperautreRecordModel extends ChartModel {

    private static final long serialVersionUID = 1L;

    /** Above this reading (in degrees Celsius) a temperature counts as high. */
    public static final float HEIGHT = 37.3f;

    /** Below this reading (in degrees Celsius) a temperature counts as low. */
    public static final float LOW = 36.0f;

    public TemperautreRecordModel() {
        super();
    }
}
