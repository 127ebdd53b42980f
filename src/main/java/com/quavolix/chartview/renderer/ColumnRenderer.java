package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import provider.ColumnChartDataProvider;

/**
 * Draws a column chart: series i is the column at x = i, and its points are the sub columns, side
 * by side across the column's width (the data's bar width, a share of one x unit). A column grows
 * from baseValue up to its value, or down for a value below it. Subclasses shape a column through
 * updateGradientRect, drawColumnBackground, drawEmptyColumn and drawColumnLabel; the labels are
 * drawn over the data, for every column when the data's labels are visible and otherwise for the
 * selected one.
 */
public class ColumnRenderer extends ChartRenderer {

    private static final int DEFAULT_SUBCOLUMN_SPACING_DP = 1;
    private static final int DEFAULT_TOUCH_ADDITIONAL_WIDTH_DP = 4;

    protected final ColumnChartDataProvider dataProvider;
    protected Paint columnPaint = new Paint();
    /** The rect of the column being drawn. */
    protected RectF columnRect = new RectF();
    /** The value columns grow from. */
    protected float baseValue;
    /** Gap kept between a column and the base line, and between sub columns. */
    protected int gradientInset;
    protected int touchAdditionalWidth;
    private final Viewport tempMaximumViewport = new Viewport();

    public ColumnRenderer(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        gradientInset = ChartUtils.dp2px(density, DEFAULT_SUBCOLUMN_SPACING_DP);
        touchAdditionalWidth = ChartUtils.dp2px(density, DEFAULT_TOUCH_ADDITIONAL_WIDTH_DP);
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onChartSizeChanged() {
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        BarChartConfig data = dataProvider.getColumnChartData();
        if (data != null) {
            mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, data.getValueTextSize()));
            mainTextPaint.getFontMetricsInt(textMetrics);
        }
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            calculateMaxViewport();
            computator.setMaxViewport(tempMaximumViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    /**
     * Columns from -0.5 to count - 0.5 along X; along Y from the smallest of the base value and
     * the values to the largest (stacked series add their values up).
     */
    private void calculateMaxViewport() {
        BarChartConfig data = dataProvider.getColumnChartData();
        List<ChartSeries> seriesList = data.getSeries();
        tempMaximumViewport.set(-0.5f, baseValue, seriesList.size() - 0.5f, baseValue);
        for (ChartSeries series : seriesList) {
            float positive = baseValue;
            float negative = baseValue;
            for (ColumnValue value : series.getPoints()) {
                if (data.isStacked()) {
                    if (value.getValue() >= baseValue) {
                        positive += value.getValue() - baseValue;
                    } else {
                        negative += value.getValue() - baseValue;
                    }
                } else {
                    positive = Math.max(positive, value.getValue());
                    negative = Math.min(negative, value.getValue());
                }
            }
            tempMaximumViewport.top = Math.max(tempMaximumViewport.top, positive);
            tempMaximumViewport.bottom = Math.min(tempMaximumViewport.bottom, negative);
        }
        if (tempMaximumViewport.top == tempMaximumViewport.bottom) {
            tempMaximumViewport.top = tempMaximumViewport.bottom + 1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        BarChartConfig data = dataProvider.getColumnChartData();
        List<ChartSeries> seriesList = data.getSeries();
        for (int i = 0; i < seriesList.size(); i++) {
            drawSeries(canvas, seriesList.get(i), i, data.isStacked());
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        BarChartConfig data = dataProvider.getColumnChartData();
        List<ChartSeries> seriesList = data.getSeries();
        for (int i = 0; i < seriesList.size(); i++) {
            ChartSeries series = seriesList.get(i);
            List<ColumnValue> values = series.getPoints();
            for (int j = 0; j < values.size(); j++) {
                boolean selected = isSelected(i, j);
                if (data.isLabelsVisible() || selected) {
                    computeColumnRect(series, i, j, data.isStacked());
                    drawColumnLabel(canvas, series, values.get(j), selected, labelGap);
                }
            }
        }
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        selectedValue.clear();
        BarChartConfig data = dataProvider.getColumnChartData();
        List<ChartSeries> seriesList = data.getSeries();
        for (int i = 0; i < seriesList.size(); i++) {
            ChartSeries series = seriesList.get(i);
            for (int j = 0; j < series.getPoints().size(); j++) {
                computeColumnRect(series, i, j, data.isStacked());
                if (touchX >= columnRect.left - touchAdditionalWidth && touchX <= columnRect.right + touchAdditionalWidth
                        && touchY >= Math.min(columnRect.top, columnRect.bottom) - touchAdditionalWidth
                        && touchY <= Math.max(columnRect.top, columnRect.bottom) + touchAdditionalWidth) {
                    selectedValue.set(i, j, SelectedValue.SelectedValueType.COLUMN);
                }
            }
        }
        return hasSelection();
    }

    private boolean isSelected(int seriesIndex, int valueIndex) {
        return selectedValue.isSet() && selectedValue.getFirstIndex() == seriesIndex
                && selectedValue.getSecondIndex() == valueIndex;
    }

    private void drawSeries(Canvas canvas, ChartSeries series, int seriesIndex, boolean stacked) {
        List<ColumnValue> values = series.getPoints();
        for (int j = 0; j < values.size(); j++) {
            ColumnValue value = values.get(j);
            boolean selected = isSelected(seriesIndex, j);
            computeColumnRect(series, seriesIndex, j, stacked);
            columnPaint.setColor(highlightEnabled && seriesIndex == highlightIndex ? highlightColor : value.getColor());
            if (value.getValue() == baseValue) {
                drawEmptyColumn(canvas, series, value, j, selected);
            } else {
                drawColumnBackground(canvas, series, value, selected);
            }
        }
    }

    /**
     * Puts the rect of the series' value at valueIndex in columnRect.
     */
    private void computeColumnRect(ChartSeries series, int seriesIndex, int valueIndex, boolean stacked) {
        BarChartConfig data = dataProvider.getColumnChartData();
        List<ColumnValue> values = series.getPoints();
        float columnWidth = data.getBarWidth() * computator.getGroupWidth();
        float rawX = computator.computeRawX(seriesIndex);
        float left = rawX - columnWidth / 2;
        float rawBaseY = computator.computeRawY(baseValue);
        if (stacked) {
            float below = baseValue;
            for (int k = 0; k < valueIndex; k++) {
                float v = values.get(k).getValue();
                if ((v >= baseValue) == (values.get(valueIndex).getValue() >= baseValue)) {
                    below += v - baseValue;
                }
            }
            ColumnValue value = values.get(valueIndex);
            updateGradientRect(value, left, left + columnWidth, computator.computeRawY(below),
                    computator.computeRawY(below + value.getValue() - baseValue));
            return;
        }
        int count = Math.max(1, values.size());
        float spacing = data.getSpacing() * computator.getGroupWidth();
        float subWidth = Math.max(1, (columnWidth - spacing * (count - 1)) / count);
        float subLeft = left + valueIndex * (subWidth + spacing);
        ColumnValue value = values.get(valueIndex);
        updateGradientRect(value, subLeft, subLeft + subWidth, rawBaseY, computator.computeRawY(value.getValue()));
    }

    /**
     * Sets columnRect from the column's left and right, the base line's y and the value's y,
     * leaving gradientInset between the column and the base line.
     */
    protected void updateGradientRect(ColumnValue columnValue, float left, float right, float rawBaseY, float rawY) {
        columnRect.left = left;
        columnRect.right = right;
        if (columnValue.getValue() >= baseValue) {
            columnRect.top = rawY;
            columnRect.bottom = rawBaseY - gradientInset;
        } else {
            columnRect.bottom = rawY;
            columnRect.top = rawBaseY + gradientInset;
        }
    }

    protected void drawColumnBackground(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected) {
        canvas.drawRect(columnRect, columnPaint);
    }

    /**
     * A value at the base line has no height; nothing is drawn for it by default.
     */
    protected void drawEmptyColumn(Canvas canvas, ChartSeries series, ColumnValue columnValue, int index, boolean selected) {
    }

    /**
     * Draws the value's label above the column (below it for a negative column), labelOffset away.
     */
    protected void drawColumnLabel(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected, float labelOffset) {
        int length = series.getRenderer().format(labelChars, columnValue);
        if (length == 0) {
            return;
        }
        int start = labelChars.length - length;
        float labelWidth = mainTextPaint.measureText(labelChars, start, length);
        int labelHeight = Math.abs(textMetrics.ascent);
        float left = columnRect.centerX() - labelWidth / 2 - textPadding;
        float right = columnRect.centerX() + labelWidth / 2 + textPadding;
        float top;
        float bottom;
        if (columnValue.getValue() >= baseValue) {
            bottom = columnRect.top - labelOffset;
            top = bottom - labelHeight - textPadding * 2;
        } else {
            top = columnRect.bottom + labelOffset;
            bottom = top + labelHeight + textPadding * 2;
        }
        labelRect.set(left, top, right, bottom);
        drawLabelText(canvas, labelChars, start, length, columnValue.getColor());
    }

    public ColumnChartDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Sets gradientInset, the gap between sub columns and between a column and the base line.
     */
    public void setSubcolumnSpacing(int spacing) {
        this.gradientInset = spacing;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    private boolean highlightEnabled;
    private int highlightIndex = -1;
    private int highlightColor;

    /** While enabled, the column at index is drawn in color instead of its values' own colours. */
    public void setHighlightColumn(boolean enabled, int index, int color) {
        this.highlightEnabled = enabled;
        this.highlightIndex = index;
        this.highlightColor = color;
    }
}
