package com.quavolix.calendar.activity.chart;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The points of a line chart with the range of their values; type tells the chart how to split
 * the points into lines (see LineChart).
 */
public class LineModel implements Serializable {
    public ArrayList<PointModel> pointList = new ArrayList<>();
    public float maxValue;
    public float minValue;
    public int type;
}
