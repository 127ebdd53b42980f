package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.renderer.ComboChartRenderer;
import com.quavolix.chartview.view.ChartView;

/**
 * The renderer of a chart of columns with lines over them: the column renderer draws first, the
 * line renderer on top.
 */
public class BaseMotherWeekDelegate extends ComboChartRenderer {

    public BaseMotherWeekDelegate(Context context, ChartView chart, ChartRenderer columnRenderer,
                                  ChartRenderer lineRenderer) {
        super(context, chart);
        renderers.add(columnRenderer);
        renderers.add(lineRenderer);
    }
}
