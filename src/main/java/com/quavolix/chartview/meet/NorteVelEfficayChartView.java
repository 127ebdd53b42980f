/*
 * Data reaches a LineChartRenderer2 through this view as its LineChartDataProvider, and the axes
 * use a LineSelectionRenderer assigned in the constructor. The data field is never null after
 * construction, because setLineChartData rebuilds the placeholder for null. Selection handling
 * matches NorteVelChartView: the selected PointValue goes to the listener and the axis is
 * highlighted at its point index. startDataAnimation drives progress from 0 to 1 on the data
 * object present when it starts and redraws each frame.
 */
package com.quavolix.chartview.meet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.LineChartRenderer2;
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

/**
 * Line chart like NorteVelChartView, but with date-only labels and the view clipped to a rounded
 * outline in onDraw.
 */
public class NorteVelEfficayChartView extends AbstractChartView implements LineChartDataProvider {

	private static final String TAG = "NorteVelEfficayChartView";

	protected LineChartData lineChartData;

	private LineChartRenderer2 lineChartRenderer;

	private OnUnRecordListener onUnRecordListener;

	public NorteVelEfficayChartView(Context context) {
		this(context, null, 0);
	}

	public NorteVelEfficayChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NorteVelEfficayChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Replaces the base view's axes renderer before the chart renderer and the data are set.
		axesRenderer = new LineSelectionRenderer(context, this);
		setZoomEnabled(false);
		setDrawMaxRect(true);
		lineChartRenderer = new LineChartRenderer2(context, this, this);
		setChartRenderer(lineChartRenderer);
		setLineChartData(createLineChartData());
		// Computed after the data is set but before any draw, so onDraw always has the radius.
		cornerRadius = ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 8);
		setNoSwipeRange(false);
	}

	/**
	 * Placeholder data: seven points at y 0 for day offsets -3 to +3 around today, labelled "M.d"
	 * without zero padding. Unlike NorteVelChartView, it changes no view settings, so
	 * setLineChartData(null) only swaps the data.
	 */
	public LineChartData createLineChartData() {
		LineChartData lineChartData;
		List<AxisValue> axisValues = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -3);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M.d");
		for (int n = 0; n < 7; n++) {
			// Each label works on a clone, so the base calendar stays fixed and the offsets do not
			// add up.
			Calendar tempCalendar = (Calendar) calendar.clone();
			tempCalendar.add(Calendar.DAY_OF_YEAR, n);
			String date = simpleDateFormat.format(tempCalendar.getTime());
			// setLabel's result is added directly, so each AxisValue is built and stored in one
			// expression.
			axisValues.add(new AxisValue(n).setLabel(date));
		}
		AxisModel axisModel = new AxisModel(axisValues);
		axisModel.setGridEnabled(false);
		axisModel.setLabelColor(Color.parseColor("#999999"));
		axisModel.setShowAxisBorder(true);
		axisModel.setValues(axisValues);
		axisModel.setGridEnabled(false);
		axisModel.setLabelsCentered(true);
		axisModel.setInside(false);
		lineChartData = new LineChartData();
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < 7; ++i) {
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

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current width and height, so it follows size
		// changes. The four flags choose which corners are rounded.
		Path path = ChartUtils.createRoundRectPath(getWidth(), getHeight(), cornerRadius, true, true, false, false);
		// Clipping before super.onDraw keeps everything the base view draws inside the outline.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

	public void setCurrentSelectedColor(int color) {
		if (axesRenderer != null) {
			axesRenderer.setSelectedColor(color);
		}
	}

	@Override
	public void setLineChartData(LineChartData data) {
		// Only the data is rebuilt; createLineChartData here leaves view settings alone.
		if (data == null) {
			lineChartData = createLineChartData();
		} else {
			this.lineChartData = data;
		}
		super.onChartDataChange();
	}

	/**
	 * Null is ignored, so onSelectionChanged always has a listener to call.
	 */
	public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
		if (null != touchListener) {
			this.onValueTouchListener = touchListener;
		}
	}

	public void setOnUnRecordListener(OnUnRecordListener listener) {
		onUnRecordListener = listener;
	}

	protected OnValueTouchListener2 onValueTouchListener = new DefaultValueTouchListener2();
	/**
	 * 上边角圆角的半径
	 */
	private int cornerRadius;


	private ZoomType zoomType = ZoomType.HORIZONTAL;
	/**
	 * Held so that starting a new animation can cancel the one still running.
	 */
	private ValueAnimator dataAnimator;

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

	/**
	 * Moves every point from where it was built to the target given with PointValue.setTarget,
	 * over half a second, redrawing each frame.
	 */
	public void startDataAnimation() {
		// Cancelling first stops an earlier run from writing progress into the data alongside the
		// new one.
		if (dataAnimator != null) {
			dataAnimator.cancel();
		}
		// Captured once. The update listener keeps writing to this object even if setLineChartData
		// swaps in new data during the run.
		final LineChartData data = lineChartData;
		if (data == null) {
			return;
		}
		// The animated value goes from 0 to 1 over 500 ms, using the animator's default
		// interpolation.
		dataAnimator = ValueAnimator.ofFloat(0f, 1f);
		dataAnimator.setDuration(500L);
		dataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				data.setProgress((Float) animation.getAnimatedValue());
				// Schedules the redraw for the next animation frame instead of drawing right away.
				ViewCompat.postInvalidateOnAnimation(NorteVelEfficayChartView.this);
			}
		});
		dataAnimator.start();
	}
}
