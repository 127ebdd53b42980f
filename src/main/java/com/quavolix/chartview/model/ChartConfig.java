/*
 * Contract a chart configuration fulfils: getters and setters for the axis on each of the four
 * sides, shared styling and visibility, and the two calls finish and setProgress. The configs
 * shown here pass those two calls on to their series and points.
 */
package com.quavolix.chartview.model;

import android.graphics.Typeface;

public interface ChartConfig {
    void finish();

    AxisModel getBottomAxis();

    AxisModel getLeftAxis();

    AxisModel getRightAxis();

    AxisModel getTopAxis();

    void setAxisVisible(boolean isVisible);

    void setBottomAxis(AxisModel bottomAxis);

    void setLeftAxis(AxisModel leftAxis);

    void setProgress(float progress);

    void setRightAxis(AxisModel rightAxis);

    void setTopAxis(AxisModel topAxis);

    boolean isAxisVisible();

    boolean isLabelsVisible();

    int getColor();

    int getGridColor();

    Typeface getTypeface();

    int getTextSize();

    void setColor(int color);

    void setGridColor(int gridColor);

    void setLabelsVisible(boolean isLabelsVisible);

    void setTextSize(int textSize);

    void setTypeface(Typeface typeface);
}
