/*
 * Stacks a ChartViewLine and its AxisView in one RelativeLayout. Both views are added only when
 * the chart's background load completes, so the axis is built from labels and spacing that exist
 * by then.
 */
package com.quavolix.calendar.view.Char;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavolix.calendar.view.ChartViewTypeModel;

import java.util.List;

public class ChartViewLinearLayout extends RelativeLayout {
    AxisView axisView;
    AnalysisChartView chartView;


    public ChartViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both views are assigned only by the loading constructor and its callback, so call this after
     * loading finishes.
     */
    public void refresh(){
        chartView.releasePaints();
        axisView.resetPaint();
    }

    public ChartViewLinearLayout(final Context context, final ChartViewTypeModel model, int day) {
        super(context);
        chartView = new ChartViewLine(context, model, day, new ChartViewLine.OnDataLoadedListener() {
            @Override
            public <T> void onDataLoaded(List<T> data) {
                // The chart's row spacing becomes the axis label spacing, so labels line up with
                // the chart rows.
                axisView = new AxisView(context, chartView.altLabels, chartView.yScale);

                addView(chartView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                // Added after the chart, so the axis draws over the chart's left side.
                addView(axisView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                chartView.scrollToIndex(day);

            }
        });
    }


}
