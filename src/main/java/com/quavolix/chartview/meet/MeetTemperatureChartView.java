/*
 * Shows a line chart of stored LineChartData, drawn by a HomeScrollHelper installed as the chart
 * renderer, and turns renderer selections and taps into listener callbacks. The constructor sets
 * things up in order: no chart margins, the renderer, empty data, padding, then y-axis labels and
 * a touch hook. Selection changes reach onSelectionChanged, which looks up the chosen PointValue,
 * notifies valueTouchListener and marks the index on the axes renderer. The touch hook shares the
 * touchInside flag between press and release, so the un-record callback fires only when both fall
 * inside the renderer's un-record area.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import callback.OnUnRecordListener;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import listener.TouchHandlerListener;
import provider.LineChartDataProvider;

/**
 * 体温页面的table图
 */
public class MeetTemperatureChartView extends AbstractChartView implements LineChartDataProvider {

	private static final String TAG = "MeetTemperatureChartView";

	protected LineChartData lineChartData;


	/**
	 * Starts as a default listener and can only be replaced with non-null values, so
	 * onSelectionChanged can call it without a null check.
	 */
	protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
	/**
	 * Set on touch-down and cleared on every touch-up, so each gesture is judged on its own.
	 */
	private boolean touchInside = false;
	private HomeScrollHelper renderer;

	private OnUnRecordListener unRecordListener;

	public MeetTemperatureChartView(Context context) {
		this(context, null, 0);
	}

	public MeetTemperatureChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeetTemperatureChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 默认去除边距
		setChartMarginEnabled(false);

		// Kept in a field because the touch hook below reads its un-record area and its current
		// selection.
		renderer = new HomeScrollHelper(context, this, this);// 初始化图表渲染器
		setChartRenderer(renderer);
		// Gives lineChartData a non-null value before any draw or selection lookup can read it.
		setLineChartData(LineChartData.empty());// 初始化lineData;
		setPadding(ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 20), 0, ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8),
				0);
		// Runs after the super constructor, so axesRenderer is the one the base view created.
		axesRenderer.setDrawYAxisValues(true);// 绘制y轴数据信息

		getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
			@Override
			public void onTouchUp(float x, float y) {
				// Both press and release must land in the area; a drag that starts outside and
				// ends inside, or the reverse, does nothing. The reported position is the point
				// index (second index) of the renderer's current selection.
				if (touchInside && renderer.getUnRecordArea().contains(x, y)) {// 点击了未记录的
					if (unRecordListener != null) {
						unRecordListener.onUnRecord(renderer.getSelectedValue().getSecondIndex());
					}

				}
				touchInside = false;
			}

			@Override
			public void onTouchDown(float x, float y) {
				touchInside = renderer.getUnRecordArea().contains(x, y);
			}
		});
	}

	public void setCurrentSelectedColor(int selectedColor) {
		if (axesRenderer != null) {
			axesRenderer.setSelectedColor(selectedColor);
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		unRecordListener = listener;
	}

	@Override
	public void onSelectionChanged() {
		// The first index picks the line and the second picks the point in it; the same second
		// index is then highlighted on the axis.
		SelectedValue selectedValue = chartRenderer.getSelectedValue();

		if (selectedValue.isSet()) {
			// List.get throws IndexOutOfBoundsException if the selection points past the current
			// data, for example after smaller data replaced it.
			PointValue value = lineChartData.getLines().get(selectedValue.getFirstIndex()).getValues()
					.get(selectedValue.getSecondIndex());
			valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
			axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
		} else {
			valueTouchListener.onValueDeselected();
			axesRenderer.clearSelectedIndex();
		}
	}

	@Override
	public ChartConfig getChartData() {
		return lineChartData;
	}

	/**
	 * Returns LineChartData object owned by this chart view.
	 * 
	 * @see LineChartData
	 */
	@Override
	public LineChartData getLineChartData() {
		return lineChartData;
	}

	public OnValueTouchListener2 getOnValueTouchListener() {
		return valueTouchListener;
	}

	/**
	 * Set new data for chart, empty LineChartData will be used if null reference given.
	 */
	@Override
	public void setLineChartData(LineChartData data) {
		// Null is swapped for empty data, so both getters never return null.
		if (null == data) {
			this.lineChartData = LineChartData.empty();
		} else {
			this.lineChartData = data;
		}
		// Tells the base view the data changed so it can recompute from the new object.
		super.onChartDataChange();
	}

	/**
	 * Set touch listener for chart, this listener will be called every time when value on chart was
	 * selected/deselected.
	 * 
	 * @see OnValueTouchListener2
	 */
	public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
		// Null is ignored and the previous listener is kept.
		if (null != touchListener) {
			this.valueTouchListener = touchListener;
		}
	}
}
