/*
 * Draws the points of the model's pie slices over a column chart. draw first shades the selected
 * column, then places each point as an icon picked by its shape, or as a dot. drawUnclipped puts
 * text labels above the points. checkTouch turns a touch into data coordinates and selects the
 * nearest whole column (series 0, with the column as second index), which draw reads back to shade
 * it. While viewport calculation is on, a data or viewport change fits the maximum viewport to the
 * points and makes it current.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quavolix.chartview.model.BarPieChartModel;
import com.quavolix.chartview.model.PieSlice;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.SliceValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import provider.MultiShapeChartDataProvider;

/**
 * Draws the shaped points of a column chart (the slices of the model's pie part): each point at
 * its x (the column) and y, as the icon of its shape (bottle, breast, both) or else as a dot. A
 * touch selects the whole column under it (series 0, the column's index), which is shaded.
 */
public class MultiShapeColumnRenderer extends ChartRenderer {
    private static final int DEFAULT_ICON_SIZE_DP = 14;
    private static final int DEFAULT_DOT_RADIUS_DP = 4;

    private final MultiShapeChartDataProvider dataProvider;
    private final Paint shapePaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final PointF touchPoint = new PointF();
    private final Rect iconBounds = new Rect();
    private final Viewport tempMaximumViewport = new Viewport();
    private int textColor = Color.DKGRAY;
    private int secondaryTextColor = Color.LTGRAY;
    private Drawable allIcon;
    private Drawable bottleIcon;
    private Drawable mumIcon;
    private boolean labelsEnabled = true;
    private boolean valueTouchEnabled = true;
    private final int iconSize;
    private final int dotRadius;

    public MultiShapeColumnRenderer(Context context, ChartView chart, MultiShapeChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        iconSize = ChartUtils.dp2px(density, DEFAULT_ICON_SIZE_DP);
        dotRadius = ChartUtils.dp2px(density, DEFAULT_DOT_RADIUS_DP);
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.FILL);
        selectionPaint.setStyle(Paint.Style.FILL);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public void setAllIcon(Drawable allIcon) {
        this.allIcon = allIcon;
    }

    public void setBottleIcon(Drawable bottleIcon) {
        this.bottleIcon = bottleIcon;
    }

    public void setMumIcon(Drawable mumIcon) {
        this.mumIcon = mumIcon;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public void setValueTouchEnabled(boolean valueTouchEnabled) {
        this.valueTouchEnabled = valueTouchEnabled;
    }

    private List<PieSlice> getSlices() {
        // Returns null when there is no provider or no data. Callers then draw nothing and skip
        // the viewport update.
        BarPieChartModel data = dataProvider == null ? null : dataProvider.getComboMultiShapeColumnChartData();
        return data == null ? null : data.getPieChart().getSlices();
    }

    /**
     * Only PINGWEI, QINWEI and MIX map to icons. Any other shape, or an icon whose setter was
     * never called, yields null, and a dot is drawn instead.
     */
    private Drawable getIcon(ValueShape shape) {
        if (shape == ValueShape.PINGWEI) {
            return bottleIcon;
        } else if (shape == ValueShape.QINWEI) {
            return mumIcon;
        } else if (shape == ValueShape.MIX) {
            return allIcon;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a computator no value can be mapped to pixels, so nothing is drawn.
        if (computator == null) {
            return;
        }
        if (selectedValue.isSet() && selectedValue.getType() == SelectedValue.SelectedValueType.COLUMN) {
            // Only a COLUMN-type selection is shaded, and the selected column's index serves as
            // its x value. The shade is one group width wide, centred there, spans the content
            // rect's full height, and is drawn first so the points appear over it.
            float centerX = computator.computeRawX(selectedValue.getSecondIndex());
            float half = computator.getGroupWidth() / 2f;
            selectionPaint.setColor(secondaryTextColor);
            // Alpha is set after setColor, which replaces it; 48 out of 255 keeps the shade faint.
            selectionPaint.setAlpha(48);
            canvas.drawRect(centerX - half, computator.getContentRect().top, centerX + half,
                    computator.getContentRect().bottom, selectionPaint);
        }
        List<PieSlice> slices = getSlices();
        if (slices == null) {
            return;
        }
        for (PieSlice slice : slices) {
            for (SliceValue sliceValue : slice.getValues()) {
                PointValue point = sliceValue.getPoint();
                if (point == null) {
                    continue;
                }
                int rawX = (int) computator.computeRawX(point.getX());
                int rawY = (int) computator.computeRawY(point.getY());
                Drawable icon = getIcon(sliceValue.getShape());
                if (icon != null) {
                    // The bounds form a square centred on the truncated pixel point, and iconSize
                    // / 2 is integer division. A 28 px icon at (100, 50) gets the bounds 86, 36,
                    // 114, 64.
                    iconBounds.set(rawX - iconSize / 2, rawY - iconSize / 2, rawX + iconSize / 2, rawY + iconSize / 2);
                    icon.setBounds(iconBounds);
                    icon.draw(canvas);
                } else {
                    // A point color of -1 falls back to textColor.
                    shapePaint.setColor(point.getColor() != -1 ? point.getColor() : textColor);
                    canvas.drawCircle(rawX, rawY, dotRadius, shapePaint);
                }
            }
        }
    }

    /** Draws the points' labels above them, while labels are enabled. */
    @Override
    public void drawUnclipped(Canvas canvas) {
        List<PieSlice> slices = getSlices();
        if (!labelsEnabled || slices == null || computator == null) {
            return;
        }
        mainTextPaint.setColor(textColor);
        for (PieSlice slice : slices) {
            for (SliceValue sliceValue : slice.getValues()) {
                PointValue point = sliceValue.getPoint();
                if (point == null || point.getLabel() == null) {
                    continue;
                }
                float rawX = computator.computeRawX(point.getX());
                // The label baseline sits half an icon size plus labelGap above the point, also
                // for points drawn as dots.
                float rawY = computator.computeRawY(point.getY()) - iconSize / 2f - labelGap;
                String label = point.getLabel();
                canvas.drawText(label, rawX - mainTextPaint.measureText(label) / 2f, rawY, mainTextPaint);
            }
        }
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        selectedValue.clear();
        // The selection is cleared before any early return, so a disabled, unmappable or
        // out-of-range touch leaves nothing selected.
        if (!valueTouchEnabled || computator == null || !computator.rawPixelsToDataPoint(touchX, touchY, touchPoint)) {
            return false;
        }
        // Only x counts: the touch rounds to the nearest column wherever it falls vertically. A
        // data x of 2.4 gives column 2, and 2.6 gives column 3.
        int column = Math.round(touchPoint.x);
        Viewport max = computator.getMaximumViewport();
        // The column must be a whole x inside the maximum viewport. With the half-unit margin,
        // left -0.5 and right 4.5 allow columns 0 to 4.
        if (column >= Math.ceil(max.left) && column <= Math.floor(max.right)) {
            selectedValue.set(0, column, SelectedValue.SelectedValueType.COLUMN);
        }
        return hasSelection();
    }

    @Override
    public void onChartSizeChanged() {
    }

    /** With viewport calculation on, the maximum viewport spans every point, half a column wider. */
    @Override
    public void onChartViewportChanged() {
        List<PieSlice> slices = getSlices();
        if (!isViewportCalculationEnabled || slices == null || computator == null) {
            return;
        }
        boolean any = false;
        for (PieSlice slice : slices) {
            for (SliceValue sliceValue : slice.getValues()) {
                PointValue point = sliceValue.getPoint();
                if (point == null) {
                    continue;
                }
                // The first point seeds all four sides, so the bounds never start from earlier
                // contents of tempMaximumViewport.
                if (!any) {
                    tempMaximumViewport.set(point.getX(), point.getY(), point.getX(), point.getY());
                    any = true;
                } else {
                    tempMaximumViewport.left = Math.min(tempMaximumViewport.left, point.getX());
                    tempMaximumViewport.right = Math.max(tempMaximumViewport.right, point.getX());
                    tempMaximumViewport.top = Math.max(tempMaximumViewport.top, point.getY());
                    tempMaximumViewport.bottom = Math.min(tempMaximumViewport.bottom, point.getY());
                }
            }
        }
        // Without any point, the computator's viewport is left as it is. Otherwise x is widened by
        // half a unit on each side, so points at x 0 to 4 give -0.5 to 4.5, while y keeps the
        // points' exact range.
        if (any) {
            tempMaximumViewport.left -= 0.5f;
            tempMaximumViewport.right += 0.5f;
            computator.setMaxViewport(tempMaximumViewport);
            // The current viewport is reset to the new maximum, dropping any zoom or scroll.
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void onChartDataChanged() {
        // Besides the base handling, only the viewport is recalculated here.
        super.onChartDataChanged();
        onChartViewportChanged();
    }
}
