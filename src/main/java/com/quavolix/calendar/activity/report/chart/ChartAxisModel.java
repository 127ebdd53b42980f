package com.quavolix.calendar.activity.report.chart;

import com.quavolix.chartview.model.AxisModel;

/**
 * An axis of the pre-pregnancy report chart; its name is the axis name shown with it.
 */
public class ChartAxisModel extends AxisModel {

    public ChartAxisModel setName(String name) {
        setAxisName(name);
        return this;
    }
}
