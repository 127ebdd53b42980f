/*
 * Shared state and accessors for the chart configs: four optional axes, a colour, text and title
 * sizes, a typeface, axis and label visibility flags and a grid colour. Subclasses must supply
 * finish and setProgress from ChartConfig. The copy constructor gives the new config its own
 * AxisModel objects for each axis the source has set.
 */
package com.quavolix.chartview.model;

import android.graphics.Typeface;

import com.quavolix.chartview.util.ChartUtils;

/**
 * <p>数据模型基类</p>
 */
public abstract class BaseChartConfig implements ChartConfig {
    public static final int DEFAULT_TEXT_SIZE = 12;
    /**
     * Each axis stays null until it is set, and a null axis is skipped when copying.
     */
    protected AxisModel leftAxis;
    protected AxisModel rightAxis;
    protected AxisModel bottomAxis;
    protected AxisModel topAxis;
    protected int color = -1;
    protected int textSize = DEFAULT_TEXT_SIZE;
    protected int titleTextSize = 14;
    protected Typeface typeface;
    protected boolean axisVisible = true;
    protected boolean labelsVisible = true;
    /**网格线的颜色**/
    protected int gridColor = ChartUtils.toGridColor(ChartUtils.DEFAULT_VALUE);

    public BaseChartConfig() {

    }

    @Override
    public void setLeftAxis(AxisModel leftAxis) {
        this.leftAxis = leftAxis;
    }

    @Override
    public AxisModel getTopAxis() {
        return this.topAxis;
    }

    @Override
    public boolean isLabelsVisible() {
        return this.labelsVisible;
    }

    @Override
    public void setRightAxis(AxisModel rightAxis) {
        this.rightAxis = rightAxis;
    }

    @Override
    public Typeface getTypeface() {
        return this.typeface;
    }

    @Override
    public int getTextSize() {
        return this.textSize;
    }

    @Override
    public boolean isAxisVisible() {
        return this.axisVisible;
    }

    @Override
    public void setBottomAxis(AxisModel bottomAxis) {
        this.bottomAxis = bottomAxis;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setAxisVisible(boolean isVisible) {
        this.axisVisible = isVisible;
    }

    @Override
    public AxisModel getLeftAxis() {
        return this.leftAxis;
    }

    @Override
    public void setTopAxis(AxisModel topAxis) {
        this.topAxis = topAxis;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int getGridColor() {
        return this.gridColor;
    }

    @Override
    public AxisModel getRightAxis() {
        return this.rightAxis;
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public AxisModel getBottomAxis() {
        return this.bottomAxis;
    }

    @Override
    public void setLabelsVisible(boolean isLabelsVisible) {
        this.labelsVisible = isLabelsVisible;
    }

    @Override
    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * Copies the axes, colour, text size and typeface; the Typeface object itself is shared.
     * titleTextSize, both visibility flags and gridColor keep their field defaults in the copy.
     */
    public BaseChartConfig(BaseChartConfig source) {
        if (source.leftAxis != null) {
            this.leftAxis = new AxisModel(source.leftAxis);
        }

        if (source.rightAxis != null) {
            this.rightAxis = new AxisModel(source.rightAxis);
        }

        if (source.bottomAxis != null) {
            this.bottomAxis = new AxisModel(source.bottomAxis);
        }

        if (source.topAxis != null) {
            this.topAxis = new AxisModel(source.topAxis);
        }

        this.color = source.color;
        this.textSize = source.textSize;
        this.typeface = source.typeface;
    }
}
