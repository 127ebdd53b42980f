/*
 * A single-line chart view with a LineSelectionRenderer for the axes and a LineChartRenderer that
 * reads data back through this view as its LineChartDataProvider. Without supplied data it shows a
 * placeholder week of seven points at 0, labelled with the date and a day label. Building that
 * placeholder also changes view settings (axis margin, clip space, vertical centring, max zoom),
 * so passing null to setLineChartData applies them again. A selection passes the chosen PointValue
 * to the listener and highlights the axis at the point index.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.LineChartRenderer;
import com.quavolix.chartview.renderer.LineSelectionRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

public class NorteVelChartView extends AbstractChartView implements LineChartDataProvider {

	private static final String TAG = "NorteVelChartView";

	protected LineChartData lineChartData;

	private LineChartRenderer lineChartRenderer;

	private OnUnRecordListener onUnRecordListener;

	public NorteVelChartView(Context context) {
		this(context, null, 0);
	}

	public NorteVelChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NorteVelChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set before setLineChartData, so the first data change already runs without the viewport
		// limit.
		chartComputator.setLimitViewport(false);
		// Assigned straight to the inherited field, replacing any axes renderer the base view had,
		// before the chart renderer and the data are set.
		axesRenderer = new LineSelectionRenderer(context, this);
		setZoomEnabled(false);
		setDrawMaxRect(true);
		lineChartRenderer = new LineChartRenderer(context, this, this);
		setChartRenderer(lineChartRenderer);
		axesRenderer.setClipRectSpace(clipRectSpace);
		setLineChartData(createLineChartData());
		// Starts false, so swipes may scroll the parent until setScrollEnabled(true) is called.
		setNoSwipeRange(false);
	}

	/**
	 * Besides returning data, this changes settings on the view. Any call, even one made only to
	 * get the data, applies those settings again.
	 */
	public LineChartData createLineChartData() {
		setAxisMargin(8);
		setClipRectSpace(clipRectSpace);
		setAxisVerticalCenter(true);
		LineChartData lineChartData;
		List<AxisValue> axisValues = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		// Indexes 0 to 6 map to day offsets -3 to +3, so today sits at index 3.
		calendar.add(Calendar.DAY_OF_YEAR, -3);
		// M.d has no zero padding and formats with the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M.d");
		for (int n = 0; n < 7; n++) {
			// Each label works on a clone, so the base calendar stays three days back and the
			// offsets do not add up across iterations.
			Calendar tempCalendar = (Calendar) calendar.clone();
			tempCalendar.add(Calendar.DAY_OF_YEAR, n);
			String date = simpleDateFormat.format(tempCalendar.getTime());
			AxisValue axisValue = new AxisValue(n);
			// The date and the day label are joined by a newline, giving two label lines.
			axisValue.setLabel(date + "\n" + ChartUtils.getDayLabel(getContext(), tempCalendar));
			axisValues.add(axisValue);
		}
		AxisModel axisModel = new AxisModel(axisValues);
		axisModel.setGridEnabled(false);
		axisModel.setLabelColor(Color.parseColor("#999999"));
		axisModel.setShowAxisBorder(true);
		axisModel.setValues(axisValues);
		axisModel.setGridEnabled(false);
		axisModel.setLabelsCentered(true);
		axisModel.setInside(false);
		axisModel.setLabelTextSize(10);
		lineChartData = new LineChartData();
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < 7; ++i) {
			// x equals the axis value index, so point i lines up with label i.
			values.add(new PointValue(i, 0));
		}
		Line line = new Line(values);
		List<Line> lines = new ArrayList<>(1);
		lines.add(line);
		lineChartData.setLines(lines);
		lineChartData.unit = "%";
		lineChartData.setBottomAxis(axisModel);
		lineChartData.setValueLabelTextSize(10);
		lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		setMaxZoom(99999);
		return lineChartData;
	}

	@Override
	public void onSelectionChanged() {
		SelectedValue selectedValue = chartRenderer.getSelectedValue();

		if (!selectedValue.isSet()) {
			onValueTouchListener.onValueDeselected();
			axesRenderer.clearSelectedIndex();
		} else {
			PointValue point = lineChartData.getLines().get(selectedValue.getFirstIndex()).getValues()
					.get(selectedValue.getSecondIndex());
			onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), point);
			// Highlights by point index, the same index the axis labels use.
			axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
		}
	}

	@Override
	public ChartConfig getChartData() {
		return lineChartData;
	}

	@Override
	public LineChartData getLineChartData() {
		return lineChartData;
	}

	public OnValueTouchListener2 getOnValueTouchListener() {
		return onValueTouchListener;
	}

	public void setCurrentSelectedColor(int color) {
		if (axesRenderer != null) {
			axesRenderer.setSelectedColor(color);
		}
	}

	@Override
	public void setLineChartData(LineChartData data) {
		// Null rebuilds the placeholder, which also reruns the view-setting calls inside
		// createLineChartData.
		if (data == null) {
			lineChartData = createLineChartData();
		} else {
			this.lineChartData = data;
		}
		super.onChartDataChange();
	}

	public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
		if (null != touchListener) {
			this.onValueTouchListener = touchListener;
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		onUnRecordListener = listener;
	}

	protected OnValueTouchListener2 onValueTouchListener = new DefaultValueTouchListener2();

	private int clipRectSpace;


	private ZoomType zoomType = ZoomType.HORIZONTAL;

	public ZoomType getZoomType() {
		return zoomType;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	/** While true, a swipe on the chart stays with the chart instead of scrolling its parent. */
	public void setScrollEnabled(boolean scrollEnabled) {
		setNoSwipeRange(scrollEnabled);
	}
}
