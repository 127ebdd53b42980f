package com.quavolix.calendar.activity.chart;

/**
 * Callbacks shared by the line charts of this package.
 */
public class ChartHelper {

    /**
     * Told on the main thread once the chart data is built and zoom and viewport are set.
     */
    public interface OnRenderFinishListener {
        void onRenderFinish();
    }

    private ChartHelper() {
    }
}
