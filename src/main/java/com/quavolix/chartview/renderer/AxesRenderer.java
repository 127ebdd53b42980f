/*
 * Draws the axes in two passes around the data: drawInBackground puts the grid and border lines
 * under it, and drawInForeground puts the labels over it. onChartSizeChanged, also run on data
 * changes, measures the room the outside labels need, stores it as xBottomMargin and yLeftMargin,
 * and shrinks the computator's content rect by it. Labels get room outside the data only after
 * that runs. labelPaint and fontMetrics are shared by all passes, and setupLabelPaint refills both
 * for one axis at a time, so any measurement holds only until the next axis is set up.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

/**
 * Draws the chart's bottom and left axes: the labels of their values, the grid lines of an axis
 * with the grid on, and the bottom axis line. The bottom axis can mark one selected value: its
 * label is drawn on a rounded background in the selected color. Before the data is drawn the
 * content rect is shrunk by the room the labels need (plus the clip rect space).
 */
public class AxesRenderer {

    /**
     * Default gap between the labels and the data in dp; the constructor converts it to px.
     */
    public static final int DEFAULT_AXIS_MARGIN_DP = 2;

    protected Context context;
    protected ChartView chart;
    protected ChartComputator computator;
    protected float density;
    protected float scaledDensity;

    protected Paint labelPaint = new Paint();
    protected Paint linePaint = new Paint();
    protected Paint selectedPaint = new Paint();
    /**
     * Filled by setupLabelPaint for the axis set up last. The ascent is negative, so the height of
     * one line is abs(ascent) + descent.
     */
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    protected RectF selectedRect = new RectF();

    protected int axisMargin;
    protected int clipRectSpace;
    /**
     * -1 means nothing is selected, since no label index is negative.
     */
    protected int selectedIndex = -1;
    protected int selectedColor = ChartUtils.DEFAULT_COLOR;
    /**
     * The margins measured by onChartSizeChanged, or the fixed ones when those are set; both go
     * back to 0 at the start of each measurement.
     */
    protected int xBottomMargin;
    protected int yLeftMargin;
    /** Whether the left axis' labels are drawn. */
    protected boolean drawYAxisValues = true;
    /** Whether the bottom labels are centered in the height between the data and the view's bottom. */
    protected boolean axisVerticalCenter;
    /** Whether the selected value's label is marked. */
    protected boolean selectionEnabled = true;
    /** Margins set from outside; -1 lets the labels decide. */
    protected int fixedXBottomMargin = -1;
    protected int fixedYLeftMargin = -1;
    /** Whether the bottom axis' first value gets no label and no grid line. */
    protected boolean hideFirstAxisLabel;
    /** Whether the grid lines are dashed. */
    protected boolean dashDrawAxisLines;

    public AxesRenderer(Context context, ChartView chart) {
        this.context = context;
        this.chart = chart;
        // The computator is read here and again in onChartSizeChanged, so the renderer follows a
        // chart that replaces its computator once the next size change runs.
        this.computator = chart.getChartComputator();
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // axisMargin sets the label gaps, the padding of the selected background and the dash
        // lengths; setAxisMargin and setAxesMargins replace it.
        this.axisMargin = ChartUtils.dp2px(density, DEFAULT_AXIS_MARGIN_DP);

        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        // Centred text lets each bottom label be drawn at the x of its value; the left axis
        // switches to RIGHT while drawing and switches back after.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the computator anew and shrinks its content rect by the room of the axes' labels.
     */
    public void onChartSizeChanged() {
        computator = chart.getChartComputator();
        ChartConfig data = chart.getChartData();
        // Zeroed first, so missing data or an axis without labels adds no room.
        xBottomMargin = 0;
        yLeftMargin = 0;
        if (data == null) {
            return;
        }
        AxisModel bottom = data.getBottomAxis();
        // Labels drawn inside the content rect need no room outside it.
        if (bottom != null && bottom.isShowLabels() && !bottom.isInside()) {
            setupLabelPaint(bottom);
            int lines = maxLineCount(bottom.getValues());
            // Example: ascent -11, descent 3, labels of two lines, axisMargin 4 and clipRectSpace
            // 0 give 14 * 2 + 8 = 36 px.
            xBottomMargin = (Math.abs(fontMetrics.ascent) + fontMetrics.descent) * lines + axisMargin * 2 + clipRectSpace;
        }
        AxisModel left = data.getLeftAxis();
        if (drawYAxisValues && left != null && left.isShowLabels() && !left.isInside()) {
            setupLabelPaint(left);
            // Example: a widest label of 30.5 px with axisMargin 4 gives (int) 30.5 + 8 = 38 px.
            yLeftMargin = (int) maxLabelWidth(left) + axisMargin * 2;
        }
        // A fixed margin of 0 or more replaces the measured one, even when the axis shows no
        // labels.
        if (fixedXBottomMargin >= 0) {
            xBottomMargin = fixedXBottomMargin;
        }
        if (fixedYLeftMargin >= 0) {
            yLeftMargin = fixedYLeftMargin;
        }
        // The left room is the label width plus sidePadding, and sidePadding is passed on its own
        // as well, so free space is kept on both sides of the data.
        computator.insetContentRect(yLeftMargin + sidePadding, clipRectSpace, sidePadding, xBottomMargin);
    }

    public void onChartDataChanged() {
        // New data can bring new labels, so the margins are measured again the same way.
        onChartSizeChanged();
    }

    /**
     * The grid lines and the bottom axis line, under the data.
     */
    public void drawInBackground(Canvas canvas) {
        ChartConfig data = chart.getChartData();
        if (data == null || !axesVisible) {
            return;
        }
        Rect content = computator.getContentRect();
        // Dash and gap are each twice axisMargin, for example 8 px each when axisMargin is 4; null
        // turns dashing off again after a dashed setting.
        linePaint.setPathEffect(dashDrawAxisLines ? new DashPathEffect(new float[]{axisMargin * 2f, axisMargin * 2f}, 0) : null);
        AxisModel left = data.getLeftAxis();
        if (left != null && left.isGridEnabled()) {
            // axisLineColor, when set, overrides the axis' own colour.
            linePaint.setColor(axisLineColor != null ? axisLineColor : left.getAxisColor());
            linePaint.setStrokeWidth(left.getLineWidth());
            for (AxisValue value : left.getValues()) {
                float y = computator.computeRawY(value.getValue());
                // In px, y grows downward, so top is less than bottom; values outside the content
                // rect get no grid line.
                if (y >= content.top && y <= content.bottom) {
                    canvas.drawLine(content.left, y, content.right, y, linePaint);
                }
            }
        }
        AxisModel bottom = data.getBottomAxis();
        if (bottom != null) {
            linePaint.setColor(axisLineColor != null ? axisLineColor : bottom.getAxisColor());
            linePaint.setStrokeWidth(bottom.getLineWidth());
            if (bottom.isGridEnabled()) {
                List<AxisValue> values = bottom.getValues();
                // Starting at 1 skips the first value's grid line when hideFirstAxisLabel is on,
                // in the same way the label loop skips its label.
                for (int i = hideFirstAxisLabel ? 1 : 0; i < values.size(); i++) {
                    float x = computator.computeRawX(values.get(i).getValue());
                    canvas.drawLine(x, content.top, x, content.bottom, linePaint);
                }
            }
            // The border line uses the bottom axis' colour and width set above, even when its grid
            // is off.
            if (bottom.isShowAxisBorder()) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            }
        }
    }

    /**
     * The axes' labels, over the data.
     */
    public void drawInForeground(Canvas canvas) {
        ChartConfig data = chart.getChartData();
        if (data == null || !axesVisible) {
            return;
        }
        Rect content = computator.getContentRect();
        AxisModel bottom = data.getBottomAxis();
        if (bottom != null && bottom.isShowLabels()) {
            setupLabelPaint(bottom);
            int lineHeight = Math.abs(fontMetrics.ascent) + fontMetrics.descent;
            // Inside labels sit one line above the content bottom; outside labels start below it,
            // past the margin and clipRectSpace.
            float top = bottom.isInside() ? content.bottom - lineHeight - axisMargin : content.bottom + axisMargin + clipRectSpace;
            if (axisVerticalCenter && !bottom.isInside()) {
                int lineCount = maxLineCount(bottom.getValues());
                // Centres the block of label lines between the content bottom and the chart
                // height; for example, bottom 200, height 260 and two lines of 14 give (200 + 260
                // - 28) / 2 = 216.
                top = (content.bottom + computator.getChartHeight() - lineHeight * lineCount) / 2f;
            }
            List<AxisValue> values = bottom.getValues();
            for (int i = hideFirstAxisLabel ? 1 : 0; i < values.size(); i++) {
                AxisValue value = values.get(i);
                char[] chars = value.getLabelChars();
                // Values without a label are skipped but still use up their index, so i keeps
                // matching selectedIndex.
                if (chars == null || chars.length == 0) {
                    continue;
                }
                float x = computator.computeRawX(value.getValue());
                // A label can span several lines split at line breaks; maxLineCount counts the
                // same breaks when it measures the margin.
                String[] lines = new String(chars).split("\n");
                if (selectionEnabled && i == selectedIndex) {
                    if (drawSelectedBackground) {
                        drawSelectedBackground(canvas, lines, x, top, lineHeight);
                    }
                    // The selected label is drawn in BACKGROUND_COLOR over the selected
                    // background. When the selected colour is that same colour, the axis label
                    // colour is used instead, so the text stays visible.
                    labelPaint.setColor(selectedColor == ChartUtils.BACKGROUND_COLOR ? bottom.getLabelColor() : ChartUtils.BACKGROUND_COLOR);
                } else {
                    // A value colour of 0 falls back to the axis' label colour.
                    labelPaint.setColor(value.getColor() != 0 ? value.getColor() : bottom.getLabelColor());
                }
                labelPaint.setFakeBoldText(value.isBoldText());
                for (int line = 0; line < lines.length; line++) {
                    // Each line's baseline is top plus the ascent, moved down by one lineHeight
                    // per line.
                    canvas.drawText(lines[line], x, top + Math.abs(fontMetrics.ascent) + line * lineHeight, labelPaint);
                }
                // Bold is reset so that it does not carry over into the next label or the left
                // axis.
                labelPaint.setFakeBoldText(false);
            }
        }
        AxisModel left = data.getLeftAxis();
        if (drawYAxisValues && left != null && left.isShowLabels()) {
            setupLabelPaint(left);
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            // With right alignment, x is the right edge of the labels: outside labels end one
            // margin left of the content, and inside labels end the widest label plus one margin
            // into it.
            float x = left.isInside() ? content.left + maxLabelWidth(left) + axisMargin : content.left - axisMargin;
            for (AxisValue value : left.getValues()) {
                char[] chars = value.getLabelChars();
                if (chars == null || chars.length == 0) {
                    continue;
                }
                float y = computator.computeRawY(value.getValue());
                // Adding half the ascent moves the baseline down, so the text sits about centred
                // on the value's y.
                canvas.drawText(chars, 0, chars.length, x, y + Math.abs(fontMetrics.ascent) / 2f, labelPaint);
            }
            // Puts back the centred alignment that the bottom labels need on the next draw.
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawSelectedBackground(Canvas canvas, String[] lines, float x, float top, int lineHeight) {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, labelPaint.measureText(line));
        }
        // Example: a 40 px label with axisMargin 4 gets a rect 56 px wide and one line height plus
        // 8 px tall.
        float padding = axisMargin * 2;
        selectedRect.set(x - width / 2 - padding, top - axisMargin, x + width / 2 + padding,
                top + lineHeight * lines.length + axisMargin);
        selectedPaint.setColor(selectedColor);
        // Half the height rounds the ends fully; a selectedRadius of 0 or more can only make the
        // corners tighter than that.
        float radius = selectedRect.height() / 2;
        if (selectedRadius >= 0) {
            radius = Math.min(radius, selectedRadius);
        }
        canvas.drawRoundRect(selectedRect, radius, radius, selectedPaint);
    }

    protected void setupLabelPaint(AxisModel axis) {
        labelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, axis.getLabelTextSize()));
        labelPaint.setColor(axis.getLabelColor());
        // A null typeface leaves the paint with the typeface it already had.
        if (axis.getTypeface() != null) {
            labelPaint.setTypeface(axis.getTypeface());
        }
        // fontMetrics now fits this axis' text size, so an axis must be set up before its line
        // heights are measured.
        labelPaint.getFontMetricsInt(fontMetrics);
    }

    private float maxLabelWidth(AxisModel axis) {
        // A given maxLabel is measured in place of every label, so the width stays the same when
        // the labels change.
        if (axis.getMaxLabel() != null) {
            return labelPaint.measureText(axis.getMaxLabel());
        }
        float width = 0;
        for (AxisValue value : axis.getValues()) {
            char[] chars = value.getLabelChars();
            if (chars != null) {
                width = Math.max(width, labelPaint.measureText(chars, 0, chars.length));
            }
        }
        return width;
    }

    private static int maxLineCount(List<AxisValue> values) {
        // Starts at 1, so an axis with no labels still reserves one line; a label with one line
        // break counts as 2 lines.
        int lines = 1;
        for (AxisValue value : values) {
            char[] chars = value.getLabelChars();
            if (chars != null) {
                int count = 1;
                for (char c : chars) {
                    if (c == '\n') {
                        count++;
                    }
                }
                lines = Math.max(lines, count);
            }
        }
        return lines;
    }

    /**
     * Marks the bottom axis value at the index as selected.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearSelectedIndex() {
        // -1 matches no label, so no label is marked.
        this.selectedIndex = -1;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    /**
     * Extra room kept between the data and the labels.
     */
    public void setClipRectSpace(int clipRectSpace) {
        // Read by onChartSizeChanged and drawInForeground, so the content rect moves only after
        // the next size pass.
        this.clipRectSpace = clipRectSpace;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setAxisVerticalCenter(boolean axisVerticalCenter) {
        this.axisVerticalCenter = axisVerticalCenter;
    }

    public void setDrawYAxisValues(boolean drawYAxisValues) {
        this.drawYAxisValues = drawYAxisValues;
    }

    public void setAxisMargin(int axisMargin) {
        this.axisMargin = axisMargin;
    }

    public void setXBottomMargin(int margin) {
        // Kept apart from the measured margin; a negative value turns the override off.
        this.fixedXBottomMargin = margin;
    }

    public void setYLeftMargin(int margin) {
        this.fixedYLeftMargin = margin;
    }

    public void setHideFirstAxisLabel(boolean hideFirstAxisLabel) {
        this.hideFirstAxisLabel = hideFirstAxisLabel;
    }

    public void setDashDrawAxisLines(boolean dashDrawAxisLines) {
        this.dashDrawAxisLines = dashDrawAxisLines;
    }

    public int getXBottomMargin() {
        return xBottomMargin;
    }

    public int getYLeftMargin() {
        return yLeftMargin;
    }

    /** Colour of the grid and border lines of both axes; null leaves each axis its own colour. */
    private Integer axisLineColor;

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    /** Whether the axes (labels, grid and border lines) are drawn at all. */
    protected boolean axesVisible = true;
    /** Corner radius of the selected label's background in px; -1 rounds it fully. */
    protected float selectedRadius = -1;

    public void setAxesVisible(boolean axesVisible) {
        this.axesVisible = axesVisible;
    }

    public boolean isAxesVisible() {
        return axesVisible;
    }

    /** Room between the axis labels and the data, in dp; the larger of the two is used. */
    public void setAxesMargins(int horizontalDp, int verticalDp) {
        // Only one margin is kept, so for 2 and 6 dp both axes get 6 dp, converted to px for the
        // screen density.
        setAxisMargin(ChartUtils.dp2px(density, Math.max(horizontalDp, verticalDp)));
    }

    public void setSelectedRadius(float selectedRadius) {
        this.selectedRadius = selectedRadius;
    }

    /** Room kept free at both sides of the data, in px. */
    protected int sidePadding;
    /** Whether the selected label is drawn on its rounded background. */
    protected boolean drawSelectedBackground = true;

    public void setSidePadding(int sidePadding) {
        // In px; it takes effect the next time onChartSizeChanged runs.
        this.sidePadding = sidePadding;
    }

    public void setDrawSelectedBackground(boolean drawSelectedBackground) {
        this.drawSelectedBackground = drawSelectedBackground;
    }
}
