package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Draws a column chart's columns and the shaped points on them, one renderer over the other;
 * either of the two may be null and is then left out.
 */
public class ComboColumnChartRenderer extends ComboChartRenderer {

    public ComboColumnChartRenderer(Context context, ChartView chart, ChartRenderer columnRenderer,
                                    MultiShapeColumnRenderer shapeRenderer) {
        super(context, chart);
        if (columnRenderer != null) {
            renderers.add(columnRenderer);
        }
        if (shapeRenderer != null) {
            renderers.add(shapeRenderer);
        }
    }
}
