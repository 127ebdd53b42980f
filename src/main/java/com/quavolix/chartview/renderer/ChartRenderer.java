package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

/**
 * Base of the data renderers. It keeps the chart, its computator, the screen densities, the paints
 * for value labels (mainTextPaint for the text, unitTextPaint for a unit or a label background), the
 * label buffer and rect, and the value the user touched. Subclasses draw the data (draw inside the
 * content rect, drawUnclipped over it), find the touched value (checkTouch) and work out the
 * viewport when the size, the data or the viewport change.
 */
public abstract class ChartRenderer {

    public static final int DEFAULT_LABEL_MARGIN_DP = 4;

    protected Context context;
    protected ChartView chart;
    protected ChartComputator computator;
    protected float density;
    protected float scaledDensity;

    protected Paint mainTextPaint = new Paint();
    protected Paint unitTextPaint = new Paint();
    protected Paint.FontMetricsInt textMetrics = new Paint.FontMetricsInt();
    protected RectF labelRect = new RectF();
    protected char[] labelChars = new char[64];
    /** Distance between a value and its label. */
    protected int labelGap;
    /** Space between a label's text and the edge of its background. */
    protected int textPadding;
    /** Inset of the drawn data from the sides of the content rect. */
    protected int contentPadding;
    /** The area a touch must fall in to keep the current selection. */
    protected RectF touchArea = new RectF();

    protected SelectedValue selectedValue = new SelectedValue();
    protected boolean isViewportCalculationEnabled = true;
    /** Extra px around a value that a touch may miss it by and still select it. */
    protected int touchToleranceMargin;

    public ChartRenderer(Context context, ChartView chart) {
        this.context = context;
        this.chart = chart;
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.computator = chart.getChartComputator();

        labelGap = ChartUtils.dp2px(density, DEFAULT_LABEL_MARGIN_DP);
        textPadding = labelGap;

        mainTextPaint.setAntiAlias(true);
        mainTextPaint.setStyle(Paint.Style.FILL);
        mainTextPaint.setTextAlign(Paint.Align.LEFT);
        mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mainTextPaint.setColor(Color.WHITE);

        unitTextPaint.setAntiAlias(true);
        unitTextPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the data, clipped to the content rect.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Draws what may reach past the content rect, such as points and labels.
     */
    public abstract void drawUnclipped(Canvas canvas);

    /**
     * Selects the value at the touched pixel; true when one was hit.
     */
    public abstract boolean checkTouch(float touchX, float touchY);

    public abstract void onChartSizeChanged();

    public abstract void onChartViewportChanged();

    /**
     * Takes the chart's computator and the data's text styling anew and drops the selection.
     */
    public void onChartDataChanged() {
        computator = chart.getChartComputator();
        ChartConfig data = chart.getChartData();
        if (data != null) {
            Typeface typeface = data.getTypeface();
            if (typeface != null) {
                mainTextPaint.setTypeface(typeface);
            }
            mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, data.getTextSize()));
        }
        mainTextPaint.getFontMetricsInt(textMetrics);
        selectedValue.clear();
    }

    /**
     * Draws a label's text with its background in labelRect; the text gets the value's color when
     * there is no background.
     */
    protected void drawLabelText(Canvas canvas, char[] text, int startIndex, int numChars, int color) {
        unitTextPaint.setColor(color);
        canvas.drawRect(labelRect, unitTextPaint);
        float textX = labelRect.left + textPadding;
        float textY = labelRect.bottom - textPadding;
        canvas.drawText(text, startIndex, numChars, textX, textY, mainTextPaint);
    }

    public boolean hasSelection() {
        return selectedValue.isSet();
    }

    public void clearSelection() {
        selectedValue.clear();
    }

    public void selectValue(SelectedValue value) {
        selectedValue.set(value);
    }

    public SelectedValue getSelectedValue() {
        return selectedValue;
    }

    /**
     * Sets textPadding, the space between a label's text and its background's edge.
     */
    public void setLabelMargin(int labelMargin) {
        this.textPadding = labelMargin;
    }

    /**
     * Sets labelGap, the distance between a value and its label.
     */
    public void setLabelOffset(int labelOffset) {
        this.labelGap = labelOffset;
    }

    /**
     * A copy of the computator's content rect, where the data is drawn.
     */
    public RectF getContentRect() {
        return new RectF(computator.getContentRect());
    }

    /**
     * The area of the un-record icon (touchArea); empty while no icon is drawn.
     */
    public RectF getUnRecordArea() {
        return touchArea;
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    public void setTouchTolerance(int touchToleranceMargin) {
        this.touchToleranceMargin = touchToleranceMargin;
    }

    public Viewport getMaximumViewport() {
        return computator.getMaximumViewport();
    }

    public void setMaximumViewport(Viewport maxViewport) {
        if (maxViewport != null) {
            computator.setMaxViewport(maxViewport);
        }
    }

    public Viewport getCurrentViewport() {
        return computator.getCurrentViewport();
    }

    public void setCurrentViewport(Viewport viewport) {
        if (viewport != null) {
            computator.setCurrentViewport(viewport);
        }
    }

    public boolean isViewportCalculationEnabled() {
        return isViewportCalculationEnabled;
    }

    public void setViewportCalculationEnabled(boolean isEnabled) {
        this.isViewportCalculationEnabled = isEnabled;
    }
}
