/*
 * Line chart view that, when created with XML attributes, replaces its chartRenderer with a
 * HomeTitleBarHelper bound to this view.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.meet.HomeTitleBarHelper;
import com.quavolix.chartview.view.LineChartView;

public class WeightChartView extends LineChartView {

    /**
     * Only the constructors that take attributes assign chartRenderer; this one leaves it untouched.
     */
    public WeightChartView(Context context) {
        super(context);
    }

    public WeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super, so it overrides whatever the parent constructor left in
        // chartRenderer.
        chartRenderer = new HomeTitleBarHelper(context, this, this);
    }

    public WeightChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chartRenderer = new HomeTitleBarHelper(context, this, this);
    }

}
