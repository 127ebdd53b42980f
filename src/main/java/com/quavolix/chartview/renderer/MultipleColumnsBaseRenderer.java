package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the summary multiple-columns chart: the date labels, with the selected column's label
 * marked.
 */
public class MultipleColumnsBaseRenderer extends AxesRenderer {

    public MultipleColumnsBaseRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
