/*
 * Builds a combined chart renderer from a line renderer and the column renderer above, both
 * reading the same data provider. The second constructor lets callers supply prebuilt renderers,
 * which are registered in a fixed order.
 */
package com.quavolix.chartview.meet.goldconceptionchart.render;

import android.content.Context;

import com.quavolix.chartview.renderer.ComboChartRenderer;
import com.quavolix.chartview.view.ChartView;
import provider.ComboChartDataProvider;

public class GoldConceptionComboRenderer extends ComboChartRenderer {
    private GoldConceptionColumnRenderer chartRenderer;
    private GoldConceptionLineRenderer lineRenderer;

    public GoldConceptionComboRenderer(Context context, ChartView chartView, ComboChartDataProvider dataProvider) {
        this(context, chartView, new GoldConceptionColumnRenderer(context, chartView, dataProvider), new GoldConceptionLineRenderer(context, chartView, dataProvider));
    }

    public GoldConceptionComboRenderer(Context context, ChartView chartView, GoldConceptionColumnRenderer columnRenderer, GoldConceptionLineRenderer lineRenderer) {
        super(context, chartView);
        this.chartRenderer = columnRenderer;
        this.lineRenderer = lineRenderer;
        // The line renderer is added before the column renderer, so anything walking the list in
        // order reaches the line renderer first.
        renderers.add(lineRenderer);
        renderers.add(chartRenderer);

    }

}
