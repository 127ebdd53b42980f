/*
 * Makes the chart's axis names larger by reaching into the parent AxesRenderer's private
 * "namePaintTab" array through reflection, setting each of its four Paint objects to 14 sp and
 * storing them back in a fresh array. The sizing runs once after construction and again after each
 * chart size or data change, each time after the parent's own handler, so the size set here is
 * applied last.
 */
package com.quavolix.calendar.activity.growth.builder;

import android.content.Context;
import android.graphics.Paint;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.ChartView;

import java.lang.reflect.Field;

/**
 * Axes renderer that increases the text size of the axis names.
 *
 * This class replaces the namePaintTab field of the parent renderer
 * (accessed through reflection) and sets a larger text size.
 *
 */

public class AxesTextSizeRenderer extends AxesRenderer {

    public AxesTextSizeRenderer(Context context, ChartView chartView) {
        super(context, chartView);
        applyTextSize();
    }

    private void applyTextSize() {
        try {
            // The field is looked up on the direct superclass of the runtime class, which is
            // AxesRenderer when this class itself is instantiated.
            java.lang.reflect.Field f = this.getClass().getSuperclass().getDeclaredField("namePaintTab");
            f.setAccessible(true);
            Paint[] namePaintTabCurrent = (Paint[]) f.get(this);
            Paint[] namePaintTabNew = new Paint[4];
            // Only an array of exactly four entries is rewritten; a null or differently sized
            // array leaves the field untouched.
            if (namePaintTabCurrent != null && namePaintTabCurrent.length == 4)
            {
                for (int i = 0; i < namePaintTabCurrent.length; i++)
                {
                    namePaintTabNew[i] = namePaintTabCurrent[i];
                    // scaledDensity converts 14 sp to pixels, e.g. at a scaledDensity of 2.0 the
                    // text size becomes 28 px.
                    namePaintTabNew[i].setTextSize(14 * CalendarApp.getContext().getResources().getDisplayMetrics().scaledDensity);
                }
                f.set(this, namePaintTabNew);
            }
        }
        catch (Exception ex)
        {
            // A reflection failure is only printed, so the parent's paints keep their previous
            // sizes.
            ex.printStackTrace();
        }
    }

    @Override
    public void onChartSizeChanged() {
        super.onChartSizeChanged();
        applyTextSize();
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        applyTextSize();
    }
}
