/*
 * Loads a chart model for the current position in a task and derives the y-axis start from the
 * latest recorded weight. The model goes to a WeightChartBuilder that is created on the first load
 * and reused after that. init must run first because loadChart needs the activity and view it
 * stores; reload repeats the same path. Values saved from the chart are written back into the
 * cached model, and a weight refresh is then requested.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

/**
 * Builds the weight chart model in a task, then creates or updates the WeightChartBuilder presenter.
 * Readiness is reported through the ResultConsumer.
 */
public class WeightHelper {
    public static final String TAG = "WEIGHT HELPER";
    private LineChartView chartView;
    /**
     * Chart position passed to buildWeightChart and to the builder; it is 1 until init sets it.
     */
    private int position = 1;
    private WeightChartBuilder chartPresenter;
    private LineModel lineModel;
    private RCVDataModel data;
    private WeightPickListener resultListener;
    private FragmentActivity activity;
    private ChartCallback clickListener;
    /**
     * Starts true; set false once a model with values arrives, and true when loading yields
     * nothing usable.
     */
    private boolean ready = true;
    private ResultConsumer<Boolean> callback;

    public WeightHelper(ResultConsumer<Boolean> doFinish) {
        callback = doFinish;
    }

    private RCVDataModel buildWeightModel() {
        RCVDataModel data = WeightChartController.getInstance().getManager().buildWeightChart(AppContextHolder.getContext(), position);
        try {
            // Without data or the empty flags, the model is returned as it is, which may be null.
            if (data != null && data.booleansEmpty != null) {
                int lastPosition = 0;
                // lastPosition ends as the highest index not marked empty, or 0 when every entry
                // is empty.
                for (int i = 0; i < data.booleansEmpty.length; i++) {
                    if (!data.booleansEmpty[i]) {
                        lastPosition = i;
                    }
                }
                if (data.values.length > lastPosition && data.values[lastPosition] != null) {
                    data.defaultValue = (data.values[lastPosition]);
                } else {
                    // A missing value at that index drops the whole model, which loadChart reports
                    // as ready.
                    return null;
                }
                if (data.getSize() >= 1) {
                    data.unitStartFrom = (data.values[lastPosition]);
                } else {
                    // 45 is used only when getSize reports no entries.
                    data.unitStartFrom = (45);
                }

                // 起始值：减10后向上取整，再取最接近的5的倍数
                data.unitStartFrom -= 10;
                data.unitStartFrom = (float) Math.ceil(data.unitStartFrom);
                // Example: latest weight 63.2 gives 53.2, ceiling 54, remainder 4 is above 2.5, so
                // 55; 56 gives 46, remainder 1, so 45.
                if (data.unitStartFrom % 5 != 0) {
                    if (data.unitStartFrom % 5 > 2.5) {
                        data.unitStartFrom = data.unitStartFrom - data.unitStartFrom % 5 + 5;
                    } else {
                        data.unitStartFrom = data.unitStartFrom - (data.unitStartFrom % 5);
                    }
                }

                data.unitIncremental = 1;
                data.unit = "KG";
                data.circleUnit = "日";
                data.hightLightPtn = "*";
                data.unitRange = 15;
                data.defaultText = "";
                if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
                    data.dataType = 3;
                } else {
                    data.dataType = 2;
                }
                // Height text that Float.valueOf cannot parse throws here; the catch prints it and
                // the model is returned with the fields already set.
                data.bodyHeight = Float.valueOf(WeightChartController.getInstance().getManager().getHeightText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void bindChartListeners() {
        chartPresenter.setValueTouchListener(new listener.OnValueTouchListener2() {
            @Override
            public void onValueDeselected() {

            }
            @Override
            public void onValueSelected(int resId, int index, PointValue pointValue) {

            }
        });
        // Chart saves go to updateWeightValue with the touched index; selecting a value does
        // nothing.
        chartPresenter.setValueSaveListener((index, value, showTag) -> WeightHelper.this.updateWeightValue(index, value, showTag));
    }

    private void loadChart() {
        TaskGroupHelper.TaskCallback callback = new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildWeightModel();
            }

            @Override
            public void onFinish(Object data) {
                WeightHelper.this.data = (RCVDataModel) data;
                // A null result or missing values ends loading as ready without touching the
                // builder.
                if (data == null || WeightHelper.this.data.values == null) {
                    setReady(true);
                    return;
                }
                setReady(false);
                lineModel = WeightChartBuilder.fromRcvData(WeightHelper.this.data);
                if (lineModel == null) {
                    setReady(true);
                    return;
                }
                if (chartPresenter == null) {
                    // Listeners are passed only when the builder is first made, so later
                    // setResultListener or setClickListener calls do not reach it.
                    chartPresenter = new WeightChartBuilder(activity, chartView, lineModel, position);
                    chartPresenter.setWeightPickListener(resultListener);
                    chartPresenter.setChartCallback(clickListener);
                } else {
                    // Later loads reuse the builder and only swap its model before the rebuild.
                    chartPresenter.lineModel = lineModel;
                }
                chartPresenter.buildDataAsync(() -> bindListenersIfAttached());

            }

            private void bindListenersIfAttached() {
                // Skips binding if the activity is finishing when the async build ends.
                if (activity.isFinishing()) return;
                WeightHelper.this.bindChartListeners();
            }
        };
        TaskGroupHelper.addTask(activity, callback);
    }

    private void updateWeightValue(int selectIndex, float weight, boolean set) {
        // Requires a loaded model and an index within both arrays; otherwise this throws.
        data.values[selectIndex] = weight;
        data.booleansEmpty[selectIndex] = set;
        PregnancyCalendarStub pregnantCalendarStub = ProtocolInterpreter.getDefault()
                .create(PregnancyCalendarStub.class);
        pregnantCalendarStub.refreshWeight();

    }

    private void setReady(boolean b) {
        ready = b;
        // callback is called on every change and must not be null.
        callback.accept(b);
    }

    public void init(FragmentActivity activity, LineChartView lineChartView, int position) {
        this.activity = activity;
        chartView = lineChartView;
        this.position = position;

        // Software layering and an unlimited viewport are set before the first load.
        chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chartView.getChartComputator().setLimitViewport(false);

        loadChart();
    }

    public boolean isReady() {
        return ready;
    }

    public void reload() {
        loadChart();
    }

    public void setResultListener(WeightPickListener listener) {
        resultListener = listener;
    }

    public void setClickListener(ChartCallback callback) {
        clickListener = callback;
    }

}
