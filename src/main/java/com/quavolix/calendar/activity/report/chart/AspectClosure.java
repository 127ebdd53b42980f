package com.quavolix.calendar.activity.report.chart;

import com.quavolix.chartview.model.PointValue;

/**
 * A point added to the temperature chart to carry a line to the edge of the chart or to mark a
 * boundary, where no temperature was recorded.
 */
public class AspectClosure extends PointValue {

    public AspectClosure() {
        super();
    }

    public AspectClosure(float x, float y) {
        super(x, y);
    }
}
