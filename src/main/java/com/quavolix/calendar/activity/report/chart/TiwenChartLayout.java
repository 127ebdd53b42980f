/*
 * A LinearLayout that keeps two LineChartViews horizontally in step. bindCharts gives each chart a
 * ViewportSyncListener aimed at the other. When either chart reports a viewport change, the other
 * chart's viewport takes the same left and right, and a redraw is posted for the next animation
 * frame. Top and bottom are not copied, so each chart keeps its own vertical range.
 */
package com.quavolix.calendar.activity.report.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;

import listener.ChartScrollListener;

public class TiwenChartLayout extends LinearLayout {
    private LineChartView secondChart;
    private LineChartView firstChart;

    public TiwenChartLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Until this is called, the charts are not linked and scroll on their own.
     */
    public void bindCharts(final LineChartView mChart, LineChartView mChart2) {
        firstChart = mChart;
        secondChart = mChart2;

        firstChart.setViewportChangeListener(new ViewportSyncListener(secondChart,firstChart));
        secondChart.setViewportChangeListener(new ViewportSyncListener(firstChart,secondChart));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        return  super.dispatchTouchEvent(ev);
    }

    private class ViewportSyncListener implements ChartScrollListener {
        LineChartView otherChart ,chart;

        public ViewportSyncListener(LineChartView otherChart, LineChartView chart) {
            this.otherChart = otherChart;
            this.chart = chart;
        }

        @Override
        public void onViewportChanged(Viewport newViewport) {
            // Only the left and right fields of the other chart's current viewport are changed.
            // The redraw is then posted so the change appears.
            otherChart.getCurrentViewport().left = newViewport.left;
            otherChart.getCurrentViewport().right = newViewport.right;
            ViewCompat.postInvalidateOnAnimation(otherChart);
        }
    }


    public TiwenChartLayout(Context context) {
        super(context);
    }

    public TiwenChartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TiwenChartLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
