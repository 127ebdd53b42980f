package com.quavolix.calendar.model;

/**
 * One day of the weight chart: the weight (values), its "M/d" label and weekday text, the day's
 * time in milliseconds, whether the day has no weight of its own (booleansEmpty), and a
 * description (des) such as before or after pregnancy.
 */
public class WeightAnalysisModel {

    public float values;
    public String lables;
    public String week_day;
    public long timestamp;
    public boolean booleansEmpty;
    public String des;
}
