/*
 * A column chart view that builds its own AxesRenderer and a Companion2 renderer and feeds them a
 * ColumnChartData. The data is never null, because setColumnChartData puts generated dummy data in
 * place of null. A touch selection comes back through onSelectionChanged, which reads the
 * renderer's selected value, looks up the ColumnValue by series and point index, and passes it to
 * the value touch listener. Un-record events from the renderer go to whichever OnUnRecordListener
 * is set when the event fires.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.ColumnChartData;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataHolder;

public class FlowColumnsChartView extends AbstractChartView implements ColumnChartDataHolder {

	private static final String TAG = "MeetMultipleColumnsChartView";

	/**
	 * Never null after construction, because setColumnChartData replaces null with dummy data.
	 */
	private ColumnChartData columnChartData;

	private Companion2 columnChartRenderer;

	private OnUnRecordListener onUnRecordListener;

	private AxesRenderer axesRenderer;

	public FlowColumnsChartView(Context context) {
		this(context, null, 0);
	}

	public FlowColumnsChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowColumnsChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Kept in a field as well as handed to setAxesRenderer, so the margin and selected-color
		// setters below reach this same instance.
		axesRenderer = new AxesRenderer(context, this);
		setZoomEnabled(false);
		setAxesRenderer(axesRenderer);
		// The renderer gets this view twice, once as the chart and once as the ColumnChartDataHolder.
		columnChartRenderer = new Companion2(context, this, this);
		setChartRenderer(columnChartRenderer);
		// Sets the data before any selection can reach the view, so onSelectionChanged always has
		// a model to index into.
		setColumnChartData(ColumnChartData.generateDummyData());
		// Top padding of 8 dp, converted to pixels with the display density; the other sides stay
		// at 0.
		setPadding(0, ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 8), 0, 0);
		// The inner listener reads the field when the event fires instead of capturing it, so a
		// listener set later still receives events, and nothing is called while the field is null.
		columnChartRenderer.setOnUnRecordListener(new OnUnRecordListener() {
			@Override
			public void onUnRecord(int valueIndex) {
				if (null != onUnRecordListener) {
					onUnRecordListener.onUnRecord(valueIndex);
				}
			}
		});
		setHideFirstAxisLabel(true);
		// 设置横线为虚线
		setDashDrawAxisLines(true);
	}

	@Override
	public void onSelectionChanged() {
		// An unset selection reports deselection and clears the axis highlight. A set selection is
		// looked up as series index, then point index, so both indexes must be in range for the
		// current data. Selecting a value leaves the axis highlight as it was.
		SelectedValue selectedValue = chartRenderer.getSelectedValue();

		if (!selectedValue.isSet()) {
			onValueTouchListener.onValueDeselected();
			axesRenderer.clearSelectedIndex();
		} else {
			// For example, first index 1 and second index 3 pick the fourth ColumnValue of the
			// second series.
			ColumnValue value = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints()
					.get(selectedValue.getSecondIndex());
			onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
		}
	}

	/**
	 * Returns the same object as getColumnChartData. This one meets the base view's contract, the
	 * other meets the holder interface the renderer was given.
	 */
	@Override
	public ColumnChartData getChartData() {
		return columnChartData;
	}

	@Override
	public ColumnChartData getColumnChartData() {
		return columnChartData;
	}

	public OnValueTouchListener getOnValueTouchListener() {
		return onValueTouchListener;
	}

	public int getAxisXBottomMargin() {
		return axesRenderer.getXBottomMargin();
	}

	public int getAxisYLeftMargin() {
		return axesRenderer.getYLeftMargin();
	}

	public void setAxisXBottomMargin(int axisXBottomMargin) {
		axesRenderer.setXBottomMargin(axisXBottomMargin);
	}

	public void setAxisYLeftMargin(int axisYLeftMargin) {
		axesRenderer.setYLeftMargin(axisYLeftMargin);
	}

	@Override
	public void setColumnChartData(ColumnChartData data) {
		if (data == null) {
			this.columnChartData = ColumnChartData.generateDummyData();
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

	public void setOnValueTouchListener(OnValueTouchListener touchListener) {
		// Null is ignored, so the listener, default or supplied, is never null when
		// onSelectionChanged runs.
		if (null != touchListener) {
			this.onValueTouchListener = touchListener;
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		onUnRecordListener = listener;
	}

	public void setSubcolumnSpacing(int spacing) {
		if (columnChartRenderer != null)
			columnChartRenderer.setSubcolumnSpacing(spacing);
	}

	/**
	 * Field initialisers run right after super() returns and before the rest of the constructor
	 * body, so a default listener is already in place when the constructor sets the data.
	 */
	private OnValueTouchListener onValueTouchListener = new DefaultValueTouchListener();

}
