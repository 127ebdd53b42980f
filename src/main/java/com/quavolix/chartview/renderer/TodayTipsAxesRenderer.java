package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the today tips chart: the date labels, with the selected day's label marked.
 */
public class TodayTipsAxesRenderer extends AxesRenderer {

    public TodayTipsAxesRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
