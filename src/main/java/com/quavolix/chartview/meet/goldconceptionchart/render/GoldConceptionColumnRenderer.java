/*
 * Draws a column chart in which each series fills one x slot, with a bar rising from a base value
 * to the point's value, plus text labels, two bitmap icons and an optional shaded range with a
 * header note. draw calls drawColumns, which first shades the highlighted range and then, for each
 * series, draws the bar, the top, bottom and primary labels, and the heart icon in that order, so
 * later items paint over earlier ones. onChartDataChanged must run before drawing, because it
 * loads the bar width fraction and the base value. Each point is cast to ScoreChartPoint, and
 * every drawing step swallows its own exceptions, so a failing step only skips that piece.
 */
package com.quavolix.chartview.meet.goldconceptionchart.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quavolix.chartview.R;
import chartdata.ChartPoint;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.ScoreChartPoint;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.BitmapUtils;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;
import provider.ComboChartDataProvider;
import callback.OnUnRecordListener;

import java.util.ArrayList;
import java.util.List;

public class GoldConceptionColumnRenderer extends ChartRenderer {

    private final Paint columnPaint = new Paint();
    private final Paint strokePaint = new Paint();

    private final Paint topLabelPaint = new Paint();
    private final Paint bottomLabelPaint = new Paint();
    private final Paint primaryTextPaint = new Paint();
    private final Paint symbolPaint = new Paint();
    private final Paint iconPaint = new Paint();
    private final Paint labelShadowPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint highlightPaint = new Paint();
    private final Paint noteTextPaint = new Paint();
    /**
     * barRect, barPath, textBounds and labelRect are scratch objects overwritten for every bar and
     * label, so each helper must use them before the next helper refills them.
     */
    private final RectF barRect = new RectF();
    private final Path barPath = new Path();
    private final float[] cornerRadii;
    private final Context context;
    private final Rect textBounds = new Rect();
    private final ComboChartDataProvider chartDataProvider;
    /**
     * columnWidth is multiplied by the group width to get bar width; both columnWidth and
     * baseValue stay 0 until onChartDataChanged copies them from the column data.
     */
    private float columnWidth;
    private float baseValue;
    int[] gradientColors = new int[]{Color.parseColor("#3cFFFFFF"), Color.parseColor("#5aFFCADB")};
    /**
     * Both bitmaps are decoded and scaled on first use and then kept for the life of the renderer.
     */
    private Bitmap loveIcon;
    private Bitmap lpIcon;
    private final int labelOffset;
    private final int iconOffset;
    private final int bottomLabelOffset;
    private final int topLabelOffset;
    private final int markerOffset;
    private RectF labelRect = new RectF();
    private List<String> labels = new ArrayList<>();

    public GoldConceptionColumnRenderer(Context context, ChartView chartView, final ComboChartDataProvider chartDataProvider) {
        this(context, chartView, chartDataProvider, null);
    }

    public GoldConceptionColumnRenderer(Context context, ChartView chartView, final ComboChartDataProvider chartDataProvider, OnUnRecordListener onUnRecordListener) {
        super(context, chartView);
        this.context = context;
        this.chartDataProvider = chartDataProvider;
        setLabelMargin(ChartUtils.dpToPx(density, 4));
        setLabelOffset(ChartUtils.dpToPx(density, 4));

        // Pixel offsets are fixed here from the density, so they do not follow later density
        // changes.
        labelOffset = ChartUtils.dpToPx(density, 2);
        iconOffset = ChartUtils.dpToPx(density, 6);
        bottomLabelOffset = ChartUtils.dpToPx(density, 10);
        topLabelOffset = ChartUtils.dpToPx(density, 15);
        markerOffset = ChartUtils.dpToPx(density, 14);
        int radiuss = ChartUtils.dpToPx(density, 4);
        // Only the top corners of a bar are rounded
        cornerRadii = new float[]{radiuss, radiuss, radiuss, radiuss, 0, 0, 0, 0};
        initPaints();
    }

    private void initPaints() {
        columnPaint.setAntiAlias(true);
        columnPaint.setStrokeWidth(ChartUtils.dpToPx(density, 1));
        columnPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ChartUtils.dpToPx(density, 1));

        topLabelPaint.setAntiAlias(true);
        topLabelPaint.setTextSize(ChartUtils.spToPx(density, 10));

        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setFakeBoldText(true);
        primaryTextPaint.setColor(Color.parseColor("#FF4D88"));
        primaryTextPaint.setTextSize(ChartUtils.spToPx(density, 10));

        symbolPaint.setAntiAlias(true);
        symbolPaint.setFakeBoldText(true);
        symbolPaint.setColor(Color.parseColor("#FF4D88"));
        symbolPaint.setTextSize(ChartUtils.spToPx(density, 9));

        bottomLabelPaint.setAntiAlias(true);
        bottomLabelPaint.setTextSize(ChartUtils.dpToPx(density, 9));
        bottomLabelPaint.setColor(Color.parseColor("#FF4D88"));

        labelShadowPaint.setColor(Color.WHITE);
        labelShadowPaint.setStyle(Paint.Style.FILL);
        labelShadowPaint.setShadowLayer(6, 0, 0, Color.parseColor("#14000000"));
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#14FFAA33"));
        noteTextPaint.setAntiAlias(true);
        noteTextPaint.setTextSize(ChartUtils.spToPx(density, 11));
        noteTextPaint.setColor(Color.parseColor("#CC8829"));
    }

    /**
     * Reads the column data fresh on every frame, so the series list must not be null when drawing
     * starts.
     */
    private void drawColumns(Canvas canvas) {
        final BarChartConfig config = chartDataProvider.getComboLineColumnChartData().getColumnChartData();
        final float barWidth = computeBarWidth();
        float groupWidth = computator.getGroupWidth();
        // The shaded range is painted before any bar so the bars and their labels stay on top of
        // it; it spans the full group width, not the narrower bar width.
        drawHighlight(canvas, config.getSeries(), groupWidth);
        int seriesIndex = 0;
        for (ChartSeries series : config.getSeries()) {
            drawColumnGroup(canvas, series, barWidth, seriesIndex);
            seriesIndex++;
        }
    }

    /**
     * The series index doubles as the x index, so series N is centred on x slot N; posX is not
     * advanced, so every point of a series is drawn at the same left edge.
     */
    private void drawColumnGroup(Canvas canvas, ChartSeries series, float columnWidth, int groupIndex) {
        final float centerX = computator.computeRawX(groupIndex);
        final float startX = centerX - columnWidth / 2;
        // Bars hang down to the y of baseValue, not to the chart bottom.
        final float baseY = computator.computeRawY(baseValue);
        float posX = startX;
        for (ColumnValue value : series.getPoints()) {
            columnPaint.setColor(value.getColor());
            strokePaint.setColor(value.getColor());
            if (posX > startX + columnWidth) {
                break;
            }
            // Negative values are clamped to 0, so a value of -3 gives a bar whose top sits at
            // value 0.
            float startY = value.getValue() <= 0 ? 0 : value.getValue();
            final float top = computator.computeRawY(startY);
            setBarRect(value, posX, posX + columnWidth, baseY, top);
            drawBarBackground(canvas, value);
            drawTopLabel(canvas, value, centerX, top);
            drawBottomLabel(canvas, value, centerX, top);
            drawPrimaryLabel(canvas, value, centerX, top);
            drawLoveIcon(canvas, value, centerX);
        }
    }

    /**
     * Invalid scores draw no bar, zero scores draw only a rounded outline, and all others are
     * filled; a point that is not a ScoreChartPoint throws on the cast and gets no bar.
     */
    private void drawBarBackground(Canvas canvas, ColumnValue value) {
        try {
            if (!((ScoreChartPoint) value).isValidScore()) {
                return;
            }
            if (((ScoreChartPoint) value).isZeroScore()) {
                barPath.reset();
                barPath.addRoundRect(barRect, cornerRadii, Path.Direction.CW);
                canvas.drawPath(barPath, strokePaint);
            } else {
                barPath.reset();
                barPath.addRoundRect(barRect, cornerRadii, Path.Direction.CW);
                canvas.drawPath(barPath, columnPaint);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Example: a bar width fraction of 0.6 and a group width of 50 px give 30 px; anything under 2
     * px, including the 0 before data is loaded, is raised to 2.
     */
    private float computeBarWidth() {
        float barWidth = columnWidth * computator.getGroupWidth();
        if (barWidth < 2) {
            barWidth = 2;
        }
        return barWidth;
    }

    /**
     * Draws the description in the point's score colour; an empty description draws nothing.
     */
    private void drawTopLabel(Canvas canvas, ColumnValue value, float centerX, float top) {
        try {
            ScoreChartPoint point = (ScoreChartPoint) value;
            String text = point.getDescription();
            if (text.isEmpty()) return;

            topLabelPaint.setColor(point.getScoreColor());
            float labelWidth = topLabelPaint.measureText(text);
            topLabelPaint.getTextBounds(text, 0, text.length(), textBounds);

            // Adding the text height moves the baseline down from the bar top, so the text sits
            // just inside the bar, below its top edge.
            float y = top + textBounds.height() + labelOffset;

            float x = centerX - labelWidth / 2;
            canvas.drawText(text, x, y, topLabelPaint);
        } catch (Exception ignore) {
        }
    }

    /**
     * Draws the label in a white, softly shadowed rounded box above the bar, or above the base
     * line when the score is invalid; the width is measured with the top-label paint.
     */
    private void drawBottomLabel(Canvas canvas, ColumnValue value, float centerX, float top) {
        try {
            ScoreChartPoint point = (ScoreChartPoint) value;
            String text = point.getLabel();
            float y;
            if (!text.isEmpty()) {
                float labelWidth = topLabelPaint.measureText(text);
                bottomLabelPaint.getTextBounds(text, 0, text.length(), textBounds);
                if (point.isValidScore()) {
                    // getTextBaseline puts the descent bottom on the bar top, and the 10 dp offset
                    // lifts the whole label above it.
                    y = getTextBaseline(top, bottomLabelPaint) - bottomLabelOffset;
                } else {
                    y = getTextBaseline(computator.computeRawY(baseValue), bottomLabelPaint) - bottomLabelOffset;
                }
                float x = centerX - labelWidth / 2;
                // 2 dp padding on each side, with the text shifted 1 dp right inside the box.
                computeLabelRect(x, y, labelWidth, bottomLabelPaint, ChartUtils.dpToPx(density, 2), ChartUtils.dpToPx(density, 2));
                canvas.drawRoundRect(labelRect, ChartUtils.dpToPx(density, 4), ChartUtils.dpToPx(density, 4), labelShadowPaint);
                canvas.drawText(text, x + ChartUtils.dpToPxFloat(density, 1), y, bottomLabelPaint);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Draws the unit text above the bar with the second icon centred behind it; invalid scores
     * anchor it to the base line instead of the bar top.
     */
    private void drawPrimaryLabel(Canvas canvas, ColumnValue value, float centerX, float top) {
        try {
            ScoreChartPoint point = (ScoreChartPoint) value;
            String text = point.getUnit();
            // Baseline 15 dp above the bar top, counted from the descent bottom.
            float y = getTextBaseline(top, primaryTextPaint) - topLabelOffset;
            if (text.isEmpty()) return;
            float labelWidth = measureLabelWidth(text);
            primaryTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            if (!((ScoreChartPoint) value).isValidScore()) {
                y = getTextBaseline(computator.computeRawY(baseValue), primaryTextPaint) - topLabelOffset;
            }
            // Leave room for the bottom label drawn below this one
            if (!point.getLabel().isEmpty()) {
                y -= ChartUtils.dpToPx(density, 29);
            }

            float x = centerX - labelWidth / 2;
            int fontHeight = primaryTextPaint.getFontMetricsInt().bottom;
            float fontHeight1 = primaryTextPaint.getFontMetrics().top;
            // The icon is drawn before the text and centred about half a text height above the
            // baseline, so the text overlays it.
            drawLpIcon(canvas, centerX, y - textBounds.height() / 2);
            if (hasMultiplier(text)) {
                // The "×" sign is drawn with its own, smaller paint
                String text1 = text.split("×")[0];
                // A unit with nothing after the sign, such as "3×", yields one piece, so reading
                // the second piece throws before any text is drawn and only the icon remains.
                float text1Width = primaryTextPaint.measureText(text1);
                String text2 = text.split("×")[1];
                float symbolWidth = symbolPaint.measureText("×");
                canvas.drawText(text1, x, y, primaryTextPaint);
                canvas.drawText("×", x + text1Width, y, symbolPaint);
                canvas.drawText(text2, x + text1Width + symbolWidth, y, primaryTextPaint);
            } else {
                canvas.drawText(text, x, y, primaryTextPaint);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Sums every piece plus one sign width; for "2×3" it returns width("2") + width("3") +
     * width("×"), matching how drawPrimaryLabel lays out two pieces.
     */
    private float measureLabelWidth(String text) {
        if (hasMultiplier(text)) {
            String[] split = text.split("×");
            float width = symbolPaint.measureText("×");
            for (String s : split) {
                width = width + primaryTextPaint.measureText(s);
            }
            return width;
        }
        return primaryTextPaint.measureText(text);
    }

    private static boolean hasMultiplier(String value) {
        return value.contains("×");
    }

    /**
     * Font metrics bottom is positive (below the baseline), so subtracting it places the glyphs'
     * lowest point exactly at the given y.
     */
    private float getTextBaseline(float top, Paint paint) {
        return top - paint.getFontMetrics().bottom;
    }

    /**
     * Draws a 28 dp square icon centred on (centerX, top); the cached bitmap is shared by every
     * bar.
     */
    private void drawLpIcon(Canvas canvas, float centerX, float top) {
        try {
            float size = ChartUtils.dpToPxFloat(density, 28);
            int iconSize = (int) size;
            if (lpIcon == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gcchart_lp);
                lpIcon = BitmapUtils.scaleBitmap(bitmap, iconSize, iconSize);
            }
            canvas.drawBitmap(lpIcon, centerX - iconSize / 2.0F, top - iconSize / 2.0F, iconPaint);
        } catch (Exception ignore) {
        }
    }

    /**
     * The 12 dp heart is drawn 6 dp below the base line, only for points whose label is visible,
     * though it is decoded even when none are.
     */
    private void drawLoveIcon(Canvas canvas, ColumnValue value, float centerX) {
        try {
            if (loveIcon == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gc_love);
                loveIcon = BitmapUtils.scaleBitmap(bitmap, ChartUtils.dpToPx(density, 12), ChartUtils.dpToPx(density, 12));
            }
            if (((ScoreChartPoint) value).isLabelVisible()) {
                canvas.drawBitmap(loveIcon, centerX - loveIcon.getWidth() / 2.0F, computator.computeRawY(baseValue) + iconOffset, iconPaint);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The rect fields are set before the cast, so a non-score point still gets its rectangle; only
     * zero scores adjust the bottom.
     */
    private void setBarRect(ColumnValue value, float left, float right, float bottom, float top) {
        try {
            barRect.left = left;
            barRect.right = right;
            barRect.bottom = bottom;
            barRect.top = top;
            if (((ScoreChartPoint) value).isZeroScore()) {
                // With a stroke width of 3 px the offset is 0.5, lifting the outline's bottom by
                // half a pixel; a 1 px stroke gives -0.5 and lowers it instead.
                final float offset = (strokePaint.getStrokeWidth() - 2) / 2;
                barRect.bottom -= offset;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Boxes text drawn at baseline y: font top is negative, so the box runs from ascent minus
     * padding to descent plus padding, widened by the horizontal padding on both sides.
     */
    private void computeLabelRect(float x, float y, float width, Paint paint, float verPadding, float horPadding) {
        float labelBottom = y + paint.getFontMetrics().bottom + verPadding;
        float labelTop = y + paint.getFontMetrics().top - verPadding;
        labelRect.left = x - horPadding;
        labelRect.right = x + width + horPadding;
        labelRect.top = labelTop;
        labelRect.bottom = labelBottom;
    }

    // Shades the columns between the marked start and end columns and centers the header text above them
    private void drawHighlight(Canvas canvas, List<ChartSeries> seriesList, final float groupWidth) {
        try {
            int xBegin = -1;
            int xEnd = -1;
            int xIndex = 0;
            // Each series is one x index; the last series holding a highlighted point sets the
            // start and the last holding a filled point sets the end.
            for (ChartSeries series : seriesList) {
                for (ColumnValue value : series.getPoints()) {
                    if (((ScoreChartPoint) value).isHighlighted()) {
                        xBegin = xIndex;
                    }
                    if (((ScoreChartPoint) value).isFilled()) {
                        xEnd = xIndex;
                    }
                }
                xIndex++;
            }
            // Nothing is shaded when either marker is missing or the end lies left of the start.
            if (xBegin == -1 || xEnd == -1 || xEnd < xBegin) return;
            float posXBegin = computator.computeRawX(xBegin) - groupWidth / 2;
            float posXEnd = computator.computeRawX(xEnd) + groupWidth / 2;
            float drawHeight = computator.getContentRect().height();
            // Shading is clipped to the content rect's left and the chart rect's right and runs
            // from the canvas top down to the content height.
            float left = Math.max(posXBegin, computator.getContentRect().left);
            float right = Math.min(posXEnd, computator.getChartRect().right);
            if (posXBegin < posXEnd) {
                canvas.drawRect(left, 0, right, drawHeight, highlightPaint);
                String note = getHeaderText();
                noteTextPaint.getTextBounds(note, 0, note.length(), textBounds);
                float noteWidth = noteTextPaint.measureText(note);
                // Centres the note on the unclipped range midpoint, with its baseline placed from
                // the measured text bounds.
                float x = (posXBegin + posXEnd) / 2 - textBounds.width() / 2;
                canvas.drawText(note, x, textBounds.bottom + textBounds.height(), noteTextPaint);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Casts the column data to ChartPoint for its label; if that fails the note is empty and the
     * shading is still drawn.
     */
    private String getHeaderText() {
        try {
            return ((ChartPoint) chartDataProvider.getComboLineColumnChartData().getColumnChartData()).getLabel();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onChartViewportChanged() {

    }

    /**
     * getBarWidth supplies the width fraction and getSpacing the base value that bars hang down
     * to.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        final BarChartConfig config = chartDataProvider.getComboLineColumnChartData().getColumnChartData();
        columnWidth = config.getBarWidth();
        baseValue = config.getSpacing();
        onChartViewportChanged();
    }

    @Override
    public boolean checkTouch(float x, float y) {
        return hasSelection();
    }

    @Override
    public void drawUnclipped(Canvas canvas) {

    }

    @Override
    public void draw(Canvas canvas) {
        drawColumns(canvas);
    }

    @Override
    public void onChartSizeChanged() {

    }
}
