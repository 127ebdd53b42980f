/*
 * Builds a non-interactive line chart view whose default data is a seven-day date axis centred on
 * today, a 0–40 value axis and one flat line of zero points. The constructor assigns an axes
 * renderer and a line renderer, both given this view, before any data is set. setLineChartData
 * then stores the data and notifies the base view through onChartDataChange. Both getters hand
 * back that same stored object, and a null passed to the setter is replaced by a freshly built
 * default.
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
import com.quavolix.chartview.renderer.LineChartBaseRenderer;
import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import provider.LineChartDataProvider;

public class PeriodReportPeriodCycleChartView extends AbstractChartView implements LineChartDataProvider {

	private static final String TAG = "PeriodReportPeriodCycleChartView";

	/**
	 * Single data object read through both getters; after construction it is never null, because
	 * the setter substitutes a default for null.
	 */
	private LineChartData lineChartData;

	public PeriodReportPeriodCycleChartView(Context context) {
		this(context, null, 0);
	}

	public PeriodReportPeriodCycleChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PeriodReportPeriodCycleChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		axesRenderer = new LineChartBaseRenderer(context, this);
		setInteractive(false);
		setDrawMaxRect(false);
		setChartRenderer(new LineChartRenderer3(context, this, this));
		// Data is set only after both renderers are assigned, so the change notification runs with
		// them in place.
		setLineChartData(createLineChartData());
		setPadding(0, ChartUtils.dpToPx(getContext(), 10), 0, 0);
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

	@Override
	public void setLineChartData(LineChartData lineChartData) {
		// Null falls back to the default from createLineChartData rather than being stored.
		if (lineChartData == null) {
			this.lineChartData = createLineChartData();
		} else {
			this.lineChartData = lineChartData;
		}
		// Runs on every set, including the constructor call and the null fallback.
		super.onChartDataChange();
	}

	public LineChartData createLineChartData() {


		String[] rows = {"", "10   ", "20   ", "30   ", "40+ "};
		List<AxisValue> yAxisValues;
		// x / y axis
		yAxisValues = new ArrayList<AxisValue>();
		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		// The window starts three days before today, so the seven steps below cover today minus 3
		// through today plus 3, with today at index 3.
		start.add(Calendar.DAY_OF_YEAR, -3);
		DateFormat format = new SimpleDateFormat("M/d");

		for (int i = 0; i < 7; ++i) {
			// Cloned so that start stays fixed while each copy is moved forward by i days.
			Calendar date0 = (Calendar) start.clone();
			date0.add(Calendar.DAY_OF_YEAR, i);
			AxisValue value = new AxisValue(i).setLabel(ChartUtils.formatLabel(getContext(), now, date0, format.format(date0.getTime()))).setTextSize(Color.parseColor("#BF80FF"));
			// Only the entry for the current day gets a border; with the window above that is
			// index 3.
			if (ChartUtils.isSameDay(now, date0)) {
				value.setBordered(true);
			}
			yAxisValues.add(value);
		}

		AxisModel leftTopAxis = new AxisModel();
		leftTopAxis.setInside(true);
		leftTopAxis.setLabelRotation(Color.parseColor("#00CD9A"));
		leftTopAxis.setValues(yAxisValues);
		leftTopAxis.setLabelColor(Color.parseColor("#666666"));
		leftTopAxis.setShowLabels(false);
		leftTopAxis.setGridEnabled(false);
		leftTopAxis.setShowAxisBorder(false);
		leftTopAxis.setLabelTextSize(10);

		AxisModel rightTopAxis = new AxisModel();
		yAxisValues = new ArrayList<AxisValue>();
		// Builds five ticks at 0, 10, 20, 30 and 40, labelled from rows in order; the 0 tick takes
		// the empty first entry.
		for (int i = 0; i < 5; ++i) {
			AxisValue value = new AxisValue(i * 10).setLabel(rows[i]);
			yAxisValues.add(value);
		}
		rightTopAxis.setValues(yAxisValues);
		rightTopAxis.setGridEnabled(false);
		rightTopAxis.setInside(true);
		rightTopAxis.setLabelRotation(Color.parseColor("#80FFB3CC"));
		rightTopAxis.setAxisName("40+ ");
		rightTopAxis.setPrecision(4);
		rightTopAxis.setShowLabels(true);
		rightTopAxis.setLabelColor(Color.parseColor("#999999"));
		rightTopAxis.setLabelTextSize(10);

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
		meetTransparentChartData.unit = "\u516c\u65a4";
		meetTransparentChartData.setTextSize(10);
		// The date axis goes in the left slot and the 0–40 axis in the bottom slot.
		meetTransparentChartData.setLeftAxis(leftTopAxis);
		meetTransparentChartData.setBottomAxis(rightTopAxis);
		return meetTransparentChartData;
	}

}
