/*
 * Builds and drives an editable weight line chart on top of the LineChart base class.
 * buildLineModel turns an RCVDataModel into a LineModel of PointModels, and prepareLabels or
 * createRangeAxis snap the y range to multiples of 4, which createYAxis and applyViewport then
 * turn into axis labels and viewport bounds. In mode 1 a tapped label opens a weight keyboard
 * through showWeightDialog; its WeightInputListener saves the value in a background task, patches
 * the shared lineModel points and min/max, then redraws and notifies the WeightSelectListener.
 * lineModel, maxRange and minRange are state shared with the base class, so the range must be
 * computed before the axis and viewport code reads it.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.LineChart;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.controller.WeightSummaryManager;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import app.event2.FlagPair;
import listener.OnLabelSelectListener;
import listener.OnValueTouchListener2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeightChartBuilder extends LineChart {
    /**
     * Told the point index and saved weight once a save has finished and the chart is redrawn;
     * when null, that step is skipped.
     */
    protected WeightSelectListener selectListener;
    /**
     * Receives value-selection events forwarded from the chart in mode 1; when null, those events
     * are dropped.
     */
    protected OnValueTouchListener2 valueSelectListener;

    /**
     * Tied to the single point whose label was tapped: it keeps that point's date, its index in
     * lineModel.pointList and the PointModel itself, so the result can be written back after the
     * dialog closes.
     */
    class WeightInputListener implements WeightNumKeyboardDialog.WeightResultListener {

        final PointModel selectedPoint;

        final Calendar calendar;

        final int index;

        WeightInputListener(Calendar calendar, int index, PointModel selectedPoint) {
            this.calendar = calendar;
            this.index = index;
            this.selectedPoint = selectedPoint;
        }

        /**
         * Cancelling or clearing the dialog changes neither the record nor the chart.
         */
        @Override
        public void OnCancle() {
        }

        @Override
        public void OnClear() {
        }

        @Override
        public void OnResult(String str, String str2) {
            // The save is queued as a task instead of run inline; onFinish casts its result to
            // Float, which matches what onExcute returns.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new SaveWeightTask(str, str2));
        }

        // Saves the entered weight in the background, then refreshes the chart.
        class SaveWeightTask implements TaskGroupHelper.TaskCallback {

            /**
             * Integer and decimal parts exactly as the keyboard dialog returned them, passed
             * unchanged to setWeight.
             */
            final String integerPart;

            final String decimalPart;

            SaveWeightTask(String integerPart, String decimalPart) {
                this.integerPart = integerPart;
                this.decimalPart = decimalPart;
            }

            @Override
            public Object onExcute() {
                // Fetches the record for the tapped point's date, creating one if that day has
                // none yet.
                CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(WeightInputListener.this.calendar);
                boolean isNewWeight;
                try {
                    // isNewWeight is true only when the record had no weight before this save; if
                    // hasWeight throws, the weight is treated as existing, so the summary below
                    // gets STATUS_PENDING.
                    isNewWeight = !record.hasWeight();
                } catch (Exception e) {
                    e.printStackTrace();
                    isNewWeight = false;
                }
                record.setWeight(this.integerPart, this.decimalPart);
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                // The weight is read back from the record after setWeight, so the chart shows
                // whatever value the record stores rather than a value rebuilt from the two parts.
                float weight = Float.parseFloat(record.getmWeight());
                // A first weight for the day is reported with STATUS_NONE and a changed one with
                // STATUS_PENDING; the 3 is passed through as given.
                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(record, isNewWeight ? WeightSummaryManager.STATUS_NONE : WeightSummaryManager.STATUS_PENDING, 3);
                // The selected point and the empty points after it take the new weight.
                for (int i = WeightInputListener.this.index; i < WeightChartBuilder.this.lineModel.pointList.size(); i++) {
                    PointModel pointModel = WeightChartBuilder.this.lineModel.pointList.get(i);
                    // Example: index 2, points 3 and 4 empty, point 5 holding a value: points 2, 3
                    // and 4 get the new value, point 2 becomes non-empty, points 3 and 4 stay
                    // flagged empty, and the loop stops at point 5 untouched.
                    if (i == WeightInputListener.this.index) {
                        pointModel.isEmpty = false;
                    } else if (!pointModel.isEmpty) {
                        break;
                    } else {
                        pointModel.isEmpty = true;
                    }
                    pointModel.value = Float.valueOf(weight);
                }
                // Only the tapped point's BMI section is recomputed; the trailing empty points
                // keep their old section.
                WeightInputListener.this.selectedPoint.section = CalendarController.getInstance().getWeightManager().getBmiCategory(Float.valueOf(weight));
                WeightChartBuilder weightChartBuilder = WeightChartBuilder.this;
                LineModel lineModel = weightChartBuilder.lineModel;
                // The model's range only widens, never narrows: with maxValue 60 and a new weight
                // of 62.3, maxValue becomes 62.3, so the next prepareLabels call covers the new
                // point.
                if (weight > lineModel.maxValue) {
                    lineModel.maxValue = weight;
                }
                if (weight < weightChartBuilder.lineModel.minValue) {
                    weightChartBuilder.lineModel.minValue = weight;
                }
                return Float.valueOf(weight);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    CalendarController2.getInstance().notifyEnabledChanged(false);
                    WeightChartBuilder weightChartBuilder = WeightChartBuilder.this;
                    // Passing the same, already mutated model back through setLineModel rebuilds
                    // the chart from the updated points and range.
                    weightChartBuilder.setLineModel(weightChartBuilder.lineModel);
                    // Tells EventBus subscribers that weight data changed; the FlagPair carries no
                    // payload.
                    EventBus.getDefault().post(new FlagPair(null));
                    // Pregnancy weight state is reinitialised with the chart's context only while
                    // the pregnant flag is set.
                    if (PregnancyWeightController.getInstance().isPregnant()) {
                        PregnancyWeightController.getInstance().init(WeightChartBuilder.this.context);
                    }
                    // The listener is called last, after the redraw, with the index and the boxed
                    // weight from onExcute.
                    WeightSelectListener weightSelectListener = WeightChartBuilder.this.selectListener;
                    if (weightSelectListener != null) {
                        weightSelectListener.onWeightSelected(WeightInputListener.this.index, ((Float) result).floatValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public WeightChartBuilder(Context context, LineChartView lineChartView, LineModel lineModel) {
        super(context, lineChartView, lineModel);
        // Replaces the view's renderer with WeightLineChartRenderer; the view serves as both the
        // ChartView and the data provider.
        lineChartView.setChartRenderer(new WeightLineChartRenderer(context, lineChartView, lineChartView));
    }

    /**
     * Sets type 1 and copies the data model's min and max. A null values array yields an empty
     * point list; otherwise lables, booleansEmpty, week_day and timestamp must be at least as long
     * as values, and a null entry in values throws on floatValue.
     */
    public static LineModel buildLineModel(RCVDataModel dataModel) {
        LineModel lineModel = new LineModel();
        lineModel.type = 1;
        lineModel.maxValue = dataModel.maxValue;
        lineModel.minValue = dataModel.minValue;
        if (dataModel.values != null) {
            int i = 0;
            while (true) {
                Float[] values = dataModel.values;
                if (i >= values.length) {
                    break;
                }
                Float value = values[i];
                PointModel pointModel = new PointModel(value.floatValue(), dataModel.lables[i]);
                pointModel.isEmpty = dataModel.booleansEmpty[i];
                pointModel.section = CalendarController.getInstance().getWeightManager().getBmiCategory(value);
                pointModel.week = dataModel.week_day[i];
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(dataModel.timestamp[i]);
                pointModel.date = instance;
                lineModel.pointList.add(pointModel);
                i++;
            }
        }
        // With exactly one point, a point made by LineChart.createPreviousDayPoint is inserted
        // before it so the list holds two points; an empty list stays empty.
        if (lineModel.pointList.size() == 1) {
            PointModel createPreviousDayPoint = LineChart.createPreviousDayPoint(lineModel.pointList.get(0));
            lineModel.pointList.add(0, createPreviousDayPoint);
        }
        return lineModel;
    }

    /**
     * Opens the weight keyboard for the tapped point. A stored value such as 62.5 on a non-empty
     * point is split on the dot into ["62", "5"] to prefill the dialog; zero, negative or empty
     * points get two null parts instead.
     */
    protected void showWeightDialog(PointValue pointValue) {
        final String[] weightParts;
        try {
            float value = pointValue.getY();
            int index = (int) pointValue.getIndex();
            PointModel pointModel = this.lineModel.pointList.get(index);
            Calendar calendar = pointModel.date;
            if (value > 0.0f && !pointModel.isEmpty) {
                weightParts = String.valueOf(value).split("\\.");
            } else {
                weightParts = new String[2];
            }
            // No dialog opens when WeightRecordDateGuard refuses the date: a null date, or one for
            // which DateUtils.daysBetween from now is positive.
            if (!WeightRecordDateGuard.getInstance().checkDate(calendar, "WeightChartBuilder")) {
                return;
            }
            WeightNumKeyboardDialog weightNumKeyboardDialog = new WeightNumKeyboardDialog(this.context, weightParts, 2);
            // The title depends only on whether the point's date is today.
            if (PregnancyWeightController.getInstance().isToday(calendar)) {
                weightNumKeyboardDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_WeightChartBuilder_string_1));
            } else {
                weightNumKeyboardDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_WeightChartBuilder_string_2));
            }
            weightNumKeyboardDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_WeightChartBuilder_string_3), DynamicLangController.getPluginString(R.string.calendar_WeightChartBuilder_string_4));
            weightNumKeyboardDialog.reset();
            // The listener gets the date, index and PointModel of this tap, so a later result is
            // written to this point even if other points change meanwhile.
            weightNumKeyboardDialog.setResultListener(new WeightInputListener(calendar, index, pointModel));
            weightNumKeyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds y-axis labels from minRange stepping by a quarter of the range. Example: minRange 52
     * and maxRange 64 give length 13 and divisor 3, so labels 52, 55, 58, 61 and 64; a range
     * shorter than 4 steps by 1. It reads maxRange and minRange, so prepareLabels must run first.
     */
    @Override
    public AxisModel createYAxis() {
        int divisor;
        AxisModel axisModel = new AxisModel();
        axisModel.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        int length = (this.maxRange - this.minRange) + 1;
        Logger2.info("ChartDebug", "--- length = " + length);
        if (length / 4 > 0) {
            divisor = length / 4;
        } else {
            divisor = 1;
        }
        Logger2.info("ChartDebug", "--- divisor = " + divisor);
        ArrayList arrayList = new ArrayList();
        for (int offset = 0; offset < length; offset += divisor) {
            AxisValue axisValue = new AxisValue(this.minRange + offset);
            axisValue.setLabel("" + (this.minRange + offset));
            arrayList.add(axisValue);
        }
        axisModel.setValues(arrayList);
        axisModel.setTitle("kg");
        return axisModel;
    }

    @Override
    public LineChartData createLineChartData() {
        LineChartData createLineChartData = super.createLineChartData();
        // The renderer's drawLabel appends this unit to every formatted point label.
        createLineChartData.unit = ChartResUtil.DEFAULT_TITLE;
        return createLineChartData;
    }

    @Override
    public List<Line> emptyLines() {
        // Empty lines are built from the model the same way as normal lines.
        return super.buildLinesFromModel();
    }

    @Override
    public void prepareLabels() {
        super.prepareLabels();
        // Round the range outwards to multiples of 4.
        this.maxRange = ((int) Math.ceil(this.lineModel.maxValue)) + 1;
        // The +1 and -1 give a margin even on exact values: maxValue 64.0 becomes 65 and then 68,
        // and minValue 54.7 becomes 53 and then 52.
        while (true) {
            int max = this.maxRange;
            if (max % 4 != 0) {
                this.maxRange = max + 1;
            } else {
                this.minRange = ((int) Math.floor(this.lineModel.minValue)) - 1;
                while (this.minRange % 4 != 0) {
                    this.minRange--;
                }
                return;
            }
        }
    }

    public void setSelectListener(WeightSelectListener weightSelectListener) {
        this.selectListener = weightSelectListener;
    }

    public void setValueSelectListener(OnValueTouchListener2 onValueTouchListener2) {
        this.valueSelectListener = onValueTouchListener2;
    }

    /**
     * Returns the live model instance, the same one the save task mutates.
     */
    public LineModel getLineModel() {
        return this.lineModel;
    }

    @Override
    public void adjustViewport() {
        AxesRenderer axesRenderer = this.chartView.getAxesRenderer();
        axesRenderer.setAxesVisible(true);
        // Axes are made visible and given margins before the base viewport adjustment runs.
        axesRenderer.setAxesMargins(4, 2);
        super.adjustViewport();
    }

    @Override
    public void configureZoom() {
        super.configureZoom();
        // Only mode 1 is editable: label taps open the weight dialog and value taps go to
        // valueSelectListener. Other modes clear the label listener but leave any earlier value
        // listener in place; zoom is disabled in every mode.
        if (this.mode == 1) {
            this.chartView.setOnLabelSelectListener(new OnLabelSelectListener() {
                @Override
                public void onLabelSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                    WeightChartBuilder.this.showWeightDialog(pointValue);
                }
            });
            this.chartView.setOnValueSelectListener(new OnValueTouchListener2() {
                @Override
                public void onValueDeselected() {
                }

                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                    OnValueTouchListener2 onValueTouchListener2 = WeightChartBuilder.this.valueSelectListener;
                    if (onValueTouchListener2 != null) {
                        onValueTouchListener2.onValueSelected(lineIndex, pointIndex, pointValue);
                    }
                }
            });
        } else {
            this.chartView.setOnLabelSelectListener(null);
        }
        this.chartView.setZoomEnabled(false);
    }

    /**
     * Rounds the range out like prepareLabels, but from the given values, and stores it in
     * maxRange and minRange. Example: maxValue 61.2 and minValue 54.7 give maxRange 64 and
     * minRange 52, span 12 and step 3, so the labels are 64, 61, 58, 55 and 52.
     */
    public AxisModel createRangeAxis(float maxValue, float minValue) {
        int max;
        this.maxRange = ((int) Math.ceil(maxValue)) + 1;
        while (true) {
            max = this.maxRange;
            if (max % 4 == 0) {
                break;
            }
            this.maxRange = max + 1;
        }
        this.minRange = ((int) Math.floor(minValue)) - 1;
        while (this.minRange % 4 != 0) {
            this.minRange--;
        }
        AxisModel axisModel = new AxisModel();
        axisModel.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        int span = this.maxRange - this.minRange;
        while (span % 4 != 0) {
            span++;
        }
        // Five evenly spaced labels from the top of the range down.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 5; i++) {
            AxisValue axisValue = new AxisValue(this.maxRange - (i * (span / 4)));
            axisValue.setLabel("" + (this.maxRange - ((span / 4) * i)));
            // Each label is inserted at index 0, so the list ends up ascending although it is
            // built from the top down.
            arrayList.add(0, axisValue);
        }
        axisModel.setAxisName("100");
        axisModel.setValues(arrayList);
        axisModel.setTitle("kg");
        return axisModel;
    }

    /**
     * Must call createRangeAxis first, because the viewport below reads the maxRange and minRange
     * it sets. Re-setting the chart data applies the new left axis and unit.
     */
    public void applyViewport(float left, float maxValue, float right, float minValue) {
        AxisModel axisModel = createRangeAxis(maxValue, minValue);
        this.chartView.getLineChartData().setLeftAxis(axisModel);
        this.chartView.getLineChartData().unit = ChartResUtil.DEFAULT_TITLE;
        this.chartView.setLineChartData(this.chartView.getLineChartData());
        Viewport viewport = new Viewport(this.chartView.getMaximumViewport());
        // The vertical bounds of the maximum viewport follow the snapped range; the current
        // viewport copies it and takes left and right from the arguments.
        viewport.bottom = this.minRange;
        viewport.top = this.maxRange;
        this.chartView.setMaximumViewport(viewport);
        Viewport viewport2 = new Viewport(viewport);
        viewport2.left = left;
        viewport2.right = right;
        this.chartView.setCurrentViewport(viewport2);
    }

    /**
     * Called with the point's index in pointList and the weight read back from the saved record.
     */
    public interface WeightSelectListener {
        void onWeightSelected(int index, float weight);
    }
}
