/*
 * A column chart view over a BarChartConfig, drawn by an AspectClosure renderer that receives this
 * view both as the chart and as the ColumnChartDataProvider. The axes renderer is not created
 * here; the inherited field is used for selection highlighting and color. onSelectionChanged turns
 * the renderer's selection into a ColumnValue for the value touch listener and mirrors the series
 * index onto the axis highlight. Un-record events go to whichever listener is set when they fire.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataProvider;

public class MeetFlowChartView extends AbstractChartView implements ColumnChartDataProvider {

	private static final String TAG = "MeetFlowChartView";

	/**
	 * Never null after construction, because setColumnChartData replaces null with a sample.
	 */
	private BarChartConfig columnChartData;

	private AspectClosure columnChartRenderer;

	private OnUnRecordListener onUnRecordListener;

	public MeetFlowChartView(Context context) {
		this(context, null, 0);
	}

	public MeetFlowChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeetFlowChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setZoomEnabled(false);
		columnChartRenderer = new AspectClosure(context, this, this);
		setChartRenderer(columnChartRenderer);
		setColumnChartData(BarChartConfig.createSample());
		setPadding(0, ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 8), 0, 0);
		// The field is read when the event fires, so a listener set after construction still gets
		// events, and a null field silently drops them.
		columnChartRenderer.setOnUnRecordListener(new OnUnRecordListener() {
			@Override
			public void onUnRecord(int valueIndex) {
				if (null != onUnRecordListener) {
					onUnRecordListener.onUnRecord(valueIndex);
				}
			}
		});
	}

	@Override
	public void onSelectionChanged() {
		SelectedValue selectedValue = chartRenderer.getSelectedValue();

		if (!selectedValue.isSet()) {
			onValueTouchListener.onValueDeselected();
			axesRenderer.clearSelectedIndex();
		} else {
			ColumnValue value = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints()
					.get(selectedValue.getSecondIndex());
			onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
			// The highlight follows the first index. For example, a selection of series 2, point 0
			// highlights axis position 2.
			axesRenderer.setSelectedIndex(selectedValue.getFirstIndex());
		}
	}

	@Override
	public BarChartConfig getChartData() {
		return columnChartData;
	}

	@Override
	public BarChartConfig getColumnChartData() {
		return columnChartData;
	}

	public OnValueTouchListener getOnValueTouchListener() {
		return onValueTouchListener;
	}

	@Override
	public void setColumnChartData(BarChartConfig data) {
		if (data == null) {
			this.columnChartData = BarChartConfig.createSample();
		} else {
			this.columnChartData = data;
		}
		super.onChartDataChange();
	}

	public void setCurrentSelectedColor(int color) {
		if (axesRenderer != null) {
			axesRenderer.setSelectedColor(color);
		}
	}

	public void setShowUnRecordIcon(boolean isShowUnRecordIcon) {
		if (columnChartRenderer != null) {
			columnChartRenderer.setUnRecordIconVisible(isShowUnRecordIcon);
		}
	}

	/**
	 * Null is ignored, so the default listener stays in place and onSelectionChanged can call it
	 * without a check.
	 */
	public void setOnValueTouchListener(OnValueTouchListener touchListener) {
		if (null != touchListener) {
			this.onValueTouchListener = touchListener;
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		onUnRecordListener = listener;
	}

	private OnValueTouchListener onValueTouchListener = new DefaultValueTouchListener();

}
