package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the home cycle charts. The content margin keeps the data that far from the left and
 * right edges of the content rect.
 */
public class BaseChartRenderer extends AxesRenderer {

    private int contentMargin;

    public BaseChartRenderer(Context context, ChartView chart) {
        super(context, chart);
    }

    @Override
    public void onChartSizeChanged() {
        super.onChartSizeChanged();
        computator.insetContentRect(contentMargin, 0, contentMargin, 0);
    }

    public void setContentMargin(int contentMargin) {
        this.contentMargin = contentMargin;
    }
}
