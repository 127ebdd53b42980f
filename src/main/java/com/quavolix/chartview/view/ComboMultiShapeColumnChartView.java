/*
 * Shows a column chart whose columns carry shaped points, keeping the data in a BarPieChartModel
 * that the multi-shape column renderer reads through a provider. The parent constructor first
 * installs a plain column renderer and empty column data. This constructor then swaps in the combo
 * renderer and lays the chart out again with the combo model. On selection, the renderer's
 * selected value is mapped back to a bar or a point in the model and handed to the combo listener,
 * and the column's axis label is marked or cleared.
 */
package com.quavolix.chartview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.BarPieChartModel;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PieSlice;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.SliceValue;
import com.quavolix.chartview.renderer.ComboColumnChartRenderer;
import com.quavolix.chartview.renderer.MultiShapeColumnRenderer;

import java.util.List;

import listeners.ComboMultiShapeColumnChartOnValueTouchListener;
import provider.MultiShapeChartDataProvider;

/**
 * Column chart whose columns carry shaped points (the feeding chart): the data is a bar part (the
 * columns) and a pie part (the points, one slice each). A touched column or point is reported to
 * the combo listener; the column's axis label is highlighted like in ColumnChartView.
 */
public class ComboMultiShapeColumnChartView extends ColumnChartView {

    /**
     * Never null after construction, since both the constructor and the setter put an empty model
     * in place of null.
     */
    protected BarPieChartModel comboData;
    /**
     * Stays null until set; while null, selections still mark and clear the axis label, but no
     * listener is told.
     */
    protected ComboMultiShapeColumnChartOnValueTouchListener comboTouchListener;

    /**
     * Reads the field on every call, so a model set later reaches the renderer without building a
     * new renderer.
     */
    private final MultiShapeChartDataProvider multiShapeChartDataProvider = new MultiShapeChartDataProvider() {
        @Override
        public BarPieChartModel getComboMultiShapeColumnChartData() {
            return comboData;
        }
    };

    public ComboMultiShapeColumnChartView(Context context) {
        this(context, null, 0);
    }

    public ComboMultiShapeColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboMultiShapeColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        comboData = new BarPieChartModel();
        // Replaces the renderer set by the parent constructor; the multi-shape renderer reads its
        // data through the provider above.
        setChartRenderer(new ComboColumnChartRenderer(context, this, null,
                new MultiShapeColumnRenderer(context, this, multiShapeChartDataProvider)));
        // Needed because the parent's last layout pass was done with the plain column data and the
        // plain renderer.
        onChartDataChange();
    }

    public MultiShapeChartDataProvider getMultiShapeChartDataProvider() {
        return multiShapeChartDataProvider;
    }

    public BarPieChartModel getComboMultiShapeColumnChartData() {
        return comboData;
    }

    /** Sets the data to draw; null draws an empty chart. */
    public void setComboMultiShapeColumnChartData(BarPieChartModel data) {
        this.comboData = data == null ? new BarPieChartModel() : data;
        onChartDataChange();
    }

    /** The combo data once set up; the plain column data while the view is being built. */
    @Override
    public ChartConfig getChartData() {
        return comboData != null ? comboData : super.getChartData();
    }

    public void setOnValueTouchListener(ComboMultiShapeColumnChartOnValueTouchListener touchListener) {
        this.comboTouchListener = touchListener;
    }

    @Override
    public void onSelectionChanged() {
        if (chartRenderer == null) {
            return;
        }
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet()) {
            if (comboTouchListener != null) {
                // Any selection not typed as a column is taken as a point, with the first index as
                // the slice and the second as the value within it.
                if (selectedValue.getType() == SelectedValue.SelectedValueType.COLUMN) {
                    comboTouchListener.onColumnValueTouched(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(),
                            findColumnValue(selectedValue.getFirstIndex(), selectedValue.getSecondIndex()));
                } else {
                    comboTouchListener.onPointValueTouched(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(),
                            findPointValue(selectedValue.getFirstIndex(), selectedValue.getSecondIndex()));
                }
            }
            // Unlike ColumnChartView, the axis label index here is the second index, the same
            // index findColumnValue treats as the column.
            if (isHighLightAxisLabel && axesRenderer != null) {
                axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
            }
        } else {
            if (comboTouchListener != null) {
                comboTouchListener.onValueDeselected();
            }
            // The axis selection is cleared on deselection even while label highlighting is off.
            if (axesRenderer != null) {
                axesRenderer.clearSelectedIndex();
            }
        }
    }

    /** The bar of the touched column, or null where the column has none. */
    private ColumnValue findColumnValue(int seriesIndex, int columnIndex) {
        if (comboData == null) {
            return null;
        }
        BarChartConfig bars = comboData.getBarChart();
        List<ChartSeries> series = bars.getSeries();
        // One series per column (the builder's layout), or one series holding all columns.
        if (columnIndex >= 0 && columnIndex < series.size() && !series.get(columnIndex).getPoints().isEmpty()) {
            return series.get(columnIndex).getPoints().get(0);
        }
        if (seriesIndex >= 0 && seriesIndex < series.size()) {
            List<ColumnValue> points = series.get(seriesIndex).getPoints();
            if (columnIndex >= 0 && columnIndex < points.size()) {
                return points.get(columnIndex);
            }
        }
        // Reached when both lookups are out of range, so the listener is handed null.
        return null;
    }

    private PointValue findPointValue(int sliceIndex, int valueIndex) {
        if (comboData == null) {
            return null;
        }
        List<PieSlice> slices = comboData.getPieChart().getSlices();
        if (sliceIndex < 0 || sliceIndex >= slices.size()) {
            return null;
        }
        List<SliceValue> values = slices.get(sliceIndex).getValues();
        // Returns the point the slice value carries, or null for an index outside either list.
        return valueIndex >= 0 && valueIndex < values.size() ? values.get(valueIndex).getPoint() : null;
    }
}
