package com.oblatia.framework.ui.views.weather;

/**
 * One day of the 15-day trend: its temperature, weather and date label, and where it is drawn.
 */
public class TrendPoint {
    public int temperature;
    public String weather;
    public String date;
    public float x;
    public float y;
}
