package com.quavolix.chartview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.LineChartRenderer;

import listener.DefaultValueTouchListener2;
import listener.OnLabelSelectListener;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

/**
 * Line chart view: draws its LineChartData with a line renderer (the default one, or the one a
 * caller sets) and reports the touched point to its value listener.
 */
public class LineChartView extends AbstractChartView implements LineChartDataProvider {

    protected LineChartData lineChartData;
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    protected OnLabelSelectListener labelSelectListener;
    protected ZoomType zoomType = ZoomType.HORIZONTAL;
    protected boolean isScrollEnabled = true;
    protected boolean isValueTouchEnabled = true;
    /** While true, the renderer works out the vertical range even when the viewport is set by hand. */
    protected boolean isViewportYCalculationEnabled = false;
    protected boolean isBezierEnabled = true;
    protected boolean isHighLightAxisLabel = false;

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new LineChartRenderer(context, this, this));
        setLineChartData(LineChartData.empty());
    }

    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    /**
     * Sets the data to draw; null draws an empty chart.
     */
    @Override
    public void setLineChartData(LineChartData data) {
        this.lineChartData = data == null ? LineChartData.empty() : data;
        super.onChartDataChange();
    }

    @Override
    public ChartConfig getChartData() {
        return lineChartData;
    }

    @Override
    public void onSelectionChanged() {
        if (chartRenderer == null) {
            return;
        }
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet() && isValueTouchEnabled) {
            PointValue value = lineChartData.getLines().get(selectedValue.getFirstIndex()).getValues()
                    .get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
            if (labelSelectListener != null) {
                labelSelectListener.onLabelSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
            }
            if (isHighLightAxisLabel && axesRenderer != null) {
                axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
            }
        } else {
            valueTouchListener.onValueDeselected();
            if (axesRenderer != null) {
                axesRenderer.clearSelectedIndex();
            }
        }
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * Told of every selection and deselection of a point; null keeps the listener there is.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }

    public void setOnValueSelectListener(OnValueTouchListener2 touchListener) {
        setOnValueTouchListener(touchListener);
    }

    /** Told when the label of a point is selected; null removes the listener. */
    public void setOnLabelSelectListener(OnLabelSelectListener listener) {
        this.labelSelectListener = listener;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    public void setValueTouchEnabled(boolean valueTouchEnabled) {
        this.isValueTouchEnabled = valueTouchEnabled;
    }

    public boolean isViewPortYCalcEnabled() {
        return isViewportYCalculationEnabled;
    }

    public void setViewPortYCalcEnabled(boolean enabled) {
        this.isViewportYCalculationEnabled = enabled;
    }

    public boolean isBezierEnabled() {
        return isBezierEnabled;
    }

    public void setBezierEnabled(boolean bezierEnabled) {
        this.isBezierEnabled = bezierEnabled;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** While true, the axis label of the selected point is drawn in the selected colour. */
    public void setHighLightAxisLabel(boolean highLight) {
        this.isHighLightAxisLabel = highLight;
        if (axesRenderer != null) {
            axesRenderer.setSelectionEnabled(highLight);
        }
    }

    /** The room between the axis labels and the data, in dp. */
    public void setAxisDegreeMargin(int marginDp) {
        setAxisMargin(marginDp);
    }

    public void setCurrentSelectedColor(int selectedColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(selectedColor);
        }
    }

    /** Lays the chart out again with its data and redraws it. */
    public void refreshChart() {
        onChartDataChange();
    }

    public void refresh() {
        refreshChart();
    }

    public void invalidateChart() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Shows the data at once: the data is drawn in its final state. */
    public void startDataAnimation() {
        if (lineChartData != null) {
            lineChartData.finish();
        }
        onChartDataChange();
    }
}
