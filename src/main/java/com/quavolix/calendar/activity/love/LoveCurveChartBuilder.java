/*
 * Builds and shows the love chart: the static buildChartData turns ChartModel records into a
 * ChartPointData with one line point per record and, where a second value exists, a heart point at
 * the same index. initChart installs the renderer, then setupChart builds axis labels, heart
 * values and lines, configureChart sets selection handling, and setupViewport frames today. That
 * order matters because later steps read pointCount, selectedX, selectedIndex and loveLineIndex,
 * which earlier ones write. Selecting or clearing a heart posts a LoveAnalysisEvent on the default
 * EventBus.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ChartRange;
import com.quavolix.calendar.activity.chart.LineChart;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.activity.chart.SectionGroup;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import listener.OnValueTouchListener2;

public class LoveCurveChartBuilder extends ChartRange {

	Context context;
	LineChartView chartView;
	ChartPointData chartData;
	private ArrayList<PointValue> points;
	private ArrayList<AxisValue> axisLabels;
	private int pointCount;
	/**
	 * x position of today's entry in chartData.points; stays 0 when today is absent, which makes
	 * the viewport start at the left edge.
	 */
	private float selectedX;
	private ArrayList<PointValue> tempPoints=new ArrayList<PointValue>();
	/**
	 * Read by setupViewport for the window width and by configureChart for the max zoom.
	 */
	public float visibleRange = 7.6f; // 当前范围内显示多少天
	/**
	 * Position of the heart line in the chart's line list, set by buildLines and used to preselect
	 * today's heart.
	 */
	private int loveLineIndex=-1;
	/**
	 * Index of today's entry in chartData.evaluatePoints, which is also its index among the heart
	 * line's values; -1 when there is none.
	 */
	private int selectedIndex=-1;
	private final String unitLabel = DynamicLangController.getPluginString(R.string.calendar_LoveCurveChartBuilder_string_1);


	public LoveCurveChartBuilder(Context context,LineChartView chartView,ChartPointData chartData){
		this.context=context;
		this.chartView=chartView;
		this.chartData=chartData;

	}

	private void setupChart() {
		buildPoints();
		bindChartData();
	}

	/**
	 * 每个分段生成一条普通折线
	 */
	private List<Line> buildLineSeries(LinkedList<SectionGroup> sections) {
		CalendarHelper.getTomorrowStart().getTimeInMillis();
		ArrayList<Line> lines = new ArrayList<Line>();
		// Consecutive sections overlap by one x: index advances by size - 1, so sections of 3 and
		// 4 points get x 0..2 and 2..5.
		int index = 0;
		for (SectionGroup section : sections) {
			ArrayList<PointModel> modelPoints = section.points;
			ArrayList<PointValue> pointValues = new ArrayList<PointValue>();
			PointValue pointValue;
			PointModel pointModel;
			float x = 0;
			float y = 0;
			int size = modelPoints.size();
			for (int i = 0; i < size; i++) {
				pointModel = modelPoints.get(i);
				x = index + i; // 加上 index 使不同section的位置正常显示。
				pointValue = new PointValue(x, y);
				// Section points carry no marker or label and are marked not selectable.
				pointValue.setHasPoint(false);
				pointValue.setHasLabel(false);
				pointValue.setSelectable(false);
				pointValue.set(x, pointModel.value);
				pointValues.add(pointValue);
			}
			Line line = createLine(pointValues,context.getResources().getColor(R.color.love_line));
			lines.add(line);
			index = index + size -1;
		}
		return lines;
	}

	/**
	 * 拼接线，加上点
	 */
	private List<Line> buildLines() {
		// One curve per section from groupBySection, then the heart line appended last.
		List<Line> lines = buildLineSeries(LineChart.groupBySection(chartData.points));
		lines.add(createLoveLine(points));// 加上点
		loveLineIndex=lines.size()-1;// 下面会做联动，所以在这要有个标记
		return lines;
	}

	/**
	 * Remaps section 3 to 1, keeping the original in section_ex; any other section gets section_ex
	 * = -2. Null is ignored.
	 */
	private static void adjustSection(PointModel point) {
		if (point != null) {
			if (point.section == 3) {
				point.section_ex = point.section;
				point.section = 1;
			} else {
				point.section_ex = -2;
			}
		}
	}
	/**
	 *     * 普通线
	 */
	private Line createLine(ArrayList<PointValue> linePoints,int lineColor) {
		Line line = new Line(linePoints);
		line.setColor(lineColor);
		line.setHasPoints(true);
		line.setCubic(true);
		line.setHasDashPath(true);
		line.setHasInnerCircle(true);
		line.setStrokeRound(true);
		line.setHasLabels(true);
		line.setSquare(true);
		return line;
	}
	/**
	 *     * 抽出来爱心
	 */
	public static Line createLoveLine(ArrayList<PointValue> pointInfos) {
		// Hearts are drawn per value by the renderer's drawPoint for the LOVE shape; no connecting
		// line is drawn.
		Line line = new Line(pointInfos);
		line.setShape(ValueShape.LOVE);// 绘制爱心
		line.setColor(ChartResUtil.loveColor);
		line.setStrokeRound(true);
		line.setHasLines(false);
		line.setHasLabels(false);
		return line;
	}

	/**
	 *     * 抽出来 文本
	 */
	public static Line createTextLine(ArrayList<PointValue> pointInfos) {
		Line line = new Line(pointInfos);
		line.setShape(ValueShape.TEXT);// 绘制文本
		line.setHasLines(false);
		line.setHasInnerCircle(false);
		line.setHasLabels(false);
		line.setSquare(false);
		return line;
	}

	/**
	 * True when any heart point sits at chart index i; linear scan over evaluatePoints.
	 */
	private boolean hasPointAt(int i){
		boolean result = false;
		for (PointModel each : chartData.evaluatePoints) {
			if (each.index == i) {
				return true;
			}
		}
		return result;
	}

	private void bindChartData() {
		List<Line> lines = buildLines();
		AxisModel axisX = createXAxis();
		AxisModel axisY = createYAxis();
		LineChartData lcData = new LineChartData();
		// Read through getLineChartData().unit by renderers that print values, such as
		// LoveLineChartRenderer.
		lcData.unit = "%";
		lcData.setLines(lines);
		lcData.setBottomAxis(axisX);
		lcData.setLeftAxis(axisY);
		// LoveLineChartRenderer clamps this base value into the content rect when placing icons.
		lcData.setBaseValue(Float.NEGATIVE_INFINITY);
		chartView.setLineChartData(lcData);
		chartView.setVisibility(View.VISIBLE);
		// new Handler() binds to the calling thread's Looper, so bindChartData must run on a
		// Looper thread, normally the main one; the refresh runs 50 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				chartView.refresh();
			}
		}, 50);
	}

	private void buildPoints() {
		points = new ArrayList<PointValue>();
		axisLabels = new ArrayList<AxisValue>();
		pointCount = chartData.points.size();
		for (int i = 0; i < pointCount; i++) {
			PointModel daturm = chartData.points.get(i);
			AxisValue axisValue = new AxisValue(i);
			Calendar calendar = daturm.date;
			// Labels read month/day without padding, e.g. 5 March becomes 3/5.
			String label = DateFormatUtil.format(calendar, "M/d");
			// Today's label never gets a background and records its x for the viewport.
			if (CalendarUtil.isSameDay(calendar, Calendar.getInstance())) {
				selectedX = i;
				axisValue.setLabel(label);
				axisValue.setHasBackground(false);
			} else {
				axisValue.setLabel(label);
				axisValue.setHasBackground(daturm.hasAxisBg);
			}
			axisLabels.add(axisValue);
		}
		PointModel evaluate;
		PointValue value;
		int size = chartData.evaluatePoints.size();
		for (int i = 0; i < size; i++) {
			evaluate = chartData.evaluatePoints.get(i);
			if (CalendarUtil.isSameDay(evaluate.date,Calendar.getInstance())) {
				selectedIndex=i;
			}
			// x is the record's index in chartData.points, so each heart lines up with its day on
			// the x axis.
			value = new PointValue(evaluate.index, evaluate.value);
			value.tag = evaluate.section;// 将部位存入
			int loveTimes = evaluate.loveTimes;
			// Cap at 5 hearts, e.g. 7 becomes 5; LoveCurveLineChartRenderer stacks this many heart
			// bitmaps.
			if (loveTimes > 5) {
				loveTimes = 5;
			}
			value.setCount(loveTimes);// 将爱心个数存入
			value.setColor(ChartResUtil.getLineColor(evaluate.section));
			value.setBubbleColor(ChartResUtil.getFillColor(evaluate.section));
			points.add(value);
		}
	}

	private void setupViewport() {// 初始显示时让今天位于可视范围中间
		// Half window. With 30 points (maxWidth 29) and visibleRange 7.6: today at x 2 gives
		// 0..7.6, at 27 (past 25.2) gives 21.4..29, and at 15 gives 11.2..18.8.
		float viewpportWidth = this.visibleRange / 2;
		Viewport port2 = new Viewport(this.chartView.getMaximumViewport());
		float maxWidth = this.pointCount - 1;
		// Y is fixed to 0..100, the same range as the labels from createYAxis.
		port2.bottom = 0;
		port2.top = 100;
		port2.left = 0;
		port2.right = maxWidth;
		float currX;
		if (this.selectedX < viewpportWidth) {
			currX = 0;
		} else if (this.selectedX > (maxWidth - viewpportWidth)) {
			currX = maxWidth - this.visibleRange;
		} else {
			currX = this.selectedX - viewpportWidth;
		}
		// The maximum viewport spans all days; the current one spans only the visible window.
		this.chartView.setMaximumViewport(port2);
		Viewport port1 = new Viewport(port2);
		port1.left = currX;
		port1.right = (currX + this.visibleRange);
		this.chartView.setCurrentViewport(port1);
	}

	public static ChartPointData buildChartData(ChartViewTypeModel chartTypeModel) {
		ChartPointData chartPointData = new ChartPointData();
		List<ChartModel> models = chartTypeModel.mChartDatas;
		for (int i = 0; i < models.size(); i++) {
			ChartModel model = models.get(i);
			float start = model.getDuration();
			float eva=model.getmEvaluateDuration();
			float evaluate;
			float point;
			if(eva>-1){// 有评估值时两者互换
				point=eva;
				evaluate=start;
			}else{
				point=start;
				evaluate=eva;
			}
			PointModel pointModel = new PointModel(point,model.mStartCalendar);
			pointModel.section = model.period_type;
			pointModel.week = model.year_calendar;
			// index ties line point, heart point and axis label to the same day.
			pointModel.index = i;
			// Section 3 days get an axis background and are remapped to section 1 by
			// adjustSection.
			if(model.period_type == 3){
				pointModel.hasAxisBg = true;
			}
			adjustSection(pointModel);
			chartPointData.points.add(pointModel);
			if (evaluate > -1) {
				PointModel model1 = new PointModel(evaluate,model.mStartCalendar);
				model1.index = i;
				model1.section = model.period_type;
				model1.week = model.year_calendar;
				model1.loveTimes = model.loveTimes;
				adjustSection(model1);
				chartPointData.evaluatePoints.add(model1);
			}
		}
		return chartPointData;
	}

	public void initChart() {
		// Renderer gets a CurvePathDrawer for overlay points; the view serves as both chart view
		// and data provider.
		ChartRenderer2 renderer = new LoveCurveLineChartRenderer(context, chartView, chartView);
		renderer.setPathDrawer(new CurvePathDrawer());
		chartView.setChartRenderer(renderer); // 重写一个线图渲染器，修改渲染显示
		chartView.setDashDrawAxisLines(true);
		chartView.setBezierEnabled(false);
		chartView.setAxisVerticalCenter(true);
		setupChart();
		configureChart();
		setupViewport();
	}

	public AxisModel createXAxis() {
		AxisModel axisX = new AxisModel(axisLabels);
		axisX.setGridEnabled(false);
		axisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_c));
		return axisX;
	}

	public AxisModel createYAxis() {
		ArrayList<AxisValue> yAxisValues = new ArrayList<AxisValue>();
		int maxNum = 4;
		int interval = 25;
		for (int i = 0; i < maxNum + 1; i++) {
			AxisValue value = new AxisValue(0 + i * interval);
			value.setLabel((0 + i * interval) + "");
			yAxisValues.add(value);
		}
		AxisModel axisY = new AxisModel(yAxisValues);
		axisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_c));
		axisY.setInside(true);
		axisY.setGridEnabled(false);
		return axisY;
	}

	public void configureChart() {
		chartView.setViewportCalculationEnabled(false);// 不自动计算Viewport
		chartView.setValueSelectionEnabled(true);
		// E.g. 30 points give a max zoom of about 3.95, though zooming is then disabled.
		float maxZoom = pointCount/this.visibleRange;
		chartView.setMaxZoom(maxZoom);
		chartView.setZoomType(ZoomType.HORIZONTAL);
		chartView.setZoomEnabled(false);
		chartView.setOnValueSelectListener(new OnValueTouchListener2() {
			@Override
			public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
				ArrayList<PointModel> evaluatePoints = chartData.evaluatePoints;
				// Out-of-range indexes, missing dates, non-positive times or non-Integer tags post
				// nothing.
				if (evaluatePoints != null && evaluatePoints.size() > pointIndex) {
					PointModel model = chartData.evaluatePoints.get(pointIndex);
					if (model != null && model.date != null && model.date.getTimeInMillis() > 0 && value.tag instanceof Integer) {
						LoveAnalysisEvent loveAnalysisEvent = new LoveAnalysisEvent(1,model.date,(Integer) value.tag);
						EventBus.getDefault().post(loveAnalysisEvent);
					}
				}
			}

			@Override
			public void onValueDeselected() {
				// Type 2 with no date and section -2 signals that the selection was cleared.
				LoveAnalysisEvent loveAnalysisEvent = new LoveAnalysisEvent(2,null,-2);
				EventBus.getDefault().post(loveAnalysisEvent);
			}
		});
		// Preselect today's heart 600 ms later, after the 50 ms refresh posted by bindChartData.
		if (selectedIndex!=-1) {
			chartView.postDelayed(new Runnable() {
				@Override
				public void run() {
					chartView.selectValue(new SelectedValue(loveLineIndex, selectedIndex, SelectedValue.SelectedValueType.LINE));
				}
			},600);
		}
	}

}
