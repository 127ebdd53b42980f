/*
 * Holds the chart's input: points has one entry per chart day, and evaluatePoints holds the
 * separate evaluation points; both start empty.
 */
package com.quavolix.calendar.activity.love;

import com.quavolix.calendar.activity.chart.PointModel;

import java.util.ArrayList;

public class ChartPointData {

    ArrayList<PointModel> points;
    /**
     * 评价点列表
     */
    ArrayList<PointModel> evaluatePoints;

    public ChartPointData() {
        points = new ArrayList<>();
        evaluatePoints = new ArrayList<>();
    }

}
