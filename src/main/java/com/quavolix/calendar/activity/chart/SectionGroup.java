/*
 * Holds the points of one section run, as built by LineChart.groupBySection.
 */
package com.quavolix.calendar.activity.chart;

import java.util.ArrayList;

public class SectionGroup {
    public int section;
    public ArrayList<PointModel> points;


    public SectionGroup(int section, ArrayList<PointModel> points) {
        this.section = section;
        this.points = points;
    }

}
