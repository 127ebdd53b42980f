/*
 * Draws a non-interactive line chart of percentages over a seven-day window, with horizontal space
 * reserved at both sides. The constructor computes that space from 48 dp and gives the same pixel
 * value to the SameAgeBaseRenderer and the LineChartRenderer, and only then sets default data.
 * setLeftRightSpace later switches both renderers between 48 and 30 dp. setLineChartData keeps the
 * data, replacing null with the default, and notifies the base view.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.renderer.SameAgeBaseRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import provider.LineChartDataProvider;

public class SummarySameAgeChartView extends AbstractChartView implements LineChartDataProvider {

	private static final String TAG = "SummarySameAgeChartView";

	private LineChartData lineChartData;
	/**
	 * Needed by createLineChartData and setLeftRightSpace; it is assigned first in the constructor
	 * so the default data can read it.
	 */
	private Context context;
	/**
	 * Kept so the content padding and inset can be changed after construction.
	 */
	private LineChartRenderer lineRenderer;

	public SummarySameAgeChartView(Context context) {
		this(context, null, 0);
	}

	public SummarySameAgeChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SummarySameAgeChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// One pixel value is shared by both renderers, so the axes and the line content use the
		// same side space.
		int horizontalSpace = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 48);
		axesRenderer = new SameAgeBaseRenderer(context, this);
		((SameAgeBaseRenderer) axesRenderer).setHorizontalSpace(horizontalSpace);
		setInteractive(false);
		lineRenderer = new LineChartRenderer(context, this, this);
		lineRenderer.setContentPadding(horizontalSpace);
		setChartRenderer(lineRenderer);
		// Runs after this.context is set, since createLineChartData reads that field.
		setLineChartData(createLineChartData());
		setPadding(0, ChartUtils.dpToPx(context.getResources()
				.getDisplayMetrics().density, 40), 0, 0);
	}

	@Override
	public void onSelectionChanged() {

	}

	@Override
	public ChartConfig getChartData() {
		return lineChartData;
	}

	@Override
	public LineChartData getLineChartData() {
		return lineChartData;
	}

	public void setLeftRightSpace(boolean isInset) {
		// Does nothing until both renderers exist.
		if (axesRenderer != null && lineRenderer != null) {
			// Inset true gives 48 dp, matching the constructor; false gives 30 dp. The cast below
			// relies on axesRenderer still holding the SameAgeBaseRenderer from the constructor.
			int horizontalSpace = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, isInset ? 48 : 30);
			((SameAgeBaseRenderer) axesRenderer).setHorizontalSpace(horizontalSpace);
			lineRenderer.setContentPadding(horizontalSpace);
			// The inset flag goes only to the line renderer; the axes renderer gets just the
			// spacing.
			lineRenderer.setInset(isInset);
		}
	}

	@Override
	public void setLineChartData(LineChartData lineChartData) {
		// Null is replaced by the default data before the change notification.
		if (lineChartData == null) {
			this.lineChartData = createLineChartData();
		} else {
			this.lineChartData = lineChartData;
		}
		super.onChartDataChange();
	}

	public LineChartData createLineChartData() {


		String[] rows = {"", "25%    ", "50%    ", "75%    ", "100%  "};
		List<AxisValue> yAxisValues;
		// x / y axis
		yAxisValues = new ArrayList<AxisValue>();
		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		// Three days back plus steps 0 to 6 covers today minus 3 to today plus 3, with today at
		// index 3, the only entry that gets bordered.
		start.add(Calendar.DAY_OF_YEAR, -3);
		DateFormat format = new SimpleDateFormat("M/d");

		for (int i = 0; i < 7; ++i) {
			Calendar date0 = (Calendar) start.clone();
			date0.add(Calendar.DAY_OF_YEAR, i);
			AxisValue value = new AxisValue(i).setLabel(ChartUtils.formatLabel(context, now, date0, format.format(date0.getTime()))).setTextSize(Color.parseColor("#BF80FF"));
			if (ChartUtils.isSameDay(now, date0)) {
				value.setBordered(true);
			}
			yAxisValues.add(value);
		}
		AxisModel topAxis = new AxisModel();
		topAxis.setValues(yAxisValues);
		topAxis.setLabelColor(Color.parseColor("#999999"));
		topAxis.setLabelRotation(Color.parseColor("#80FEB2CB"));
		topAxis.setShowLabels(true);
		topAxis.setGridEnabled(false);
		topAxis.setLabelTextSize(10);

		AxisModel rightAxis = new AxisModel();
		yAxisValues = new ArrayList<AxisValue>();
		// Ticks at 0, 25, 50, 75 and 100 get labels from rows by index; the 0 tick takes the empty
		// first entry.
		for (int i = 0; i < 5; ++i) {
			AxisValue value = new AxisValue(i * 25).setLabel(rows[i]);
			yAxisValues.add(value);
		}
		rightAxis.setValues(yAxisValues);
		rightAxis.setGridEnabled(false);
		rightAxis.setInside(true);
		rightAxis.setLabelRotation(Color.parseColor("#80FEB2CB"));
		rightAxis.setPrecision(5);
		rightAxis.setAxisName("100%  ");
		rightAxis.setShowLabels(true);
		rightAxis.setLabelColor(Color.parseColor("#999999"));
		rightAxis.setLabelTextSize(10);

		LineChartData meetTransparentChartData = new LineChartData();
		//values
		List<PointValue> values = new ArrayList<PointValue>(4);
		values.add(new PointValue(0, 0));
		values.add(new PointValue(1, 0));
		values.add(new PointValue(2, 0));
		values.add(new PointValue(3, 0));
		values.add(new PointValue(4, 0));
		values.add(new PointValue(5, 0));
		values.add(new PointValue(6, 0));
		Line line = new Line(values);
		List<Line> lines = new ArrayList<Line>(1);
		lines.add(line);
		meetTransparentChartData.setLines(lines);
		meetTransparentChartData.setLeftAxis(topAxis);
		meetTransparentChartData.setBottomAxis(rightAxis);
		return meetTransparentChartData;
	}

}
