package com.quavolix.calendar.model;

/**
 * One day of the temperature chart: the reading (values), its "M/d" label and weekday text, the
 * day's time in milliseconds, the day's period status (peroid_types), and whether the day has no
 * reading of its own (booleansEmpty; the value then repeats the last reading).
 */
public class TemperatureAnalysisModel {

    public float values;
    public String lables;
    public String week_day;
    public long timestamp;
    public boolean booleansEmpty;
    public int peroid_types;
}
