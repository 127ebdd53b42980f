/*
 * Turns a list of chart records into the line chart's scaled y values, x date labels and y axis
 * labels for two chart kinds. Type 1 uses 5-unit steps from 20 to 60, and type 2 uses 10-unit
 * steps from 10 to 100. The constructor starts an AsyncTask: loadData fills the fields inherited
 * from AnalysisChartView on a worker thread, and then the listener is called on the UI thread.
 * Callers must wait for that callback before reading altLabels, yScale or xLabels, because only
 * loadData assigns them.
 */
package com.quavolix.calendar.view.Char;

import android.content.Context;
import android.os.AsyncTask;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartViewLine extends AnalysisChartView {


    /**
     * Running minimum of positive durations; it starts at 1000 so the first positive value below
     * that replaces it.
     */
    int minDuration = 1000;
    int maxDuration = 0;
    /**
     * Copies maxDuration after each record, so it ends equal to the largest duration.
     */
    int peakDuration = 0;
    public int baseValue2 = 0;

    public int yStep = 1;

    public int segmentsType1 = 10;
    public int segmentsType2 = 12;
    public int maxY1 = 60;
    public int maxY2 = 100;
    public int yLabelCount = 0;


    public ChartViewLine(Context context, ChartViewTypeModel model, int position, OnDataLoadedListener listener) {
        super(context, position, model.mChartType);
        startLoad(model, listener);
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1; March 5 gives "3/5". A null calendar formats the
     * current date.
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) calendar = Calendar.getInstance();

        return (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 获取值
     */
    private void loadData(ChartViewTypeModel model) {
        // Any exception is printed and swallowed, leaving later fields unset, and the listener is
        // still notified afterwards.
        try {
            List<ChartModel> list = model.mChartDatas;
            this.chartModels = list;
            this.chartType = model.mChartType;
            // One x column per record.
            this.maxColumns = list.size();
            for (int i = 0; i < chartModels.size(); i++) {
                if (chartModels.get(i).getDuration() > 0) {
                    minDuration = (int) Math.min(chartModels.get(i).getDuration(), minDuration);
                }
                maxDuration = (int) Math.max(chartModels.get(i).getDuration(), maxDuration);
                peakDuration = maxDuration;
            }

            yValues = new ArrayList<>();
            //赋值Y坐标轴
            if (chartType == 1) {//平均经期
                // yScale is the pixel spacing between label rows, later passed to AxisView as its
                // itemSpacing.
                this.yScale = plotWidth / segmentsType1;
                this.yStep = 5;
                this.baseValue = (maxY1 - getFirstY()) / (yStep * 1.0f) + 1;
                // The current period manager's duration goes through the same mapping.
                this.averageValue = (CalendarController2.getInstance().getCurrentPeriodManager().getDuration() - getFirstY()) / (yStep * 1.0f) + 1;//处理经期天数
                this.yLabelCount = segmentsType1;
                for (ChartModel model1 : chartModels) {
                    // Values under 20 use d / 20 and land below the first step; values over 60 are
                    // pinned at 9.
                    if (model1.getDuration() < 20) {
                        yValues.add(model1.getDuration() / getFirstY());
                    } else if (model1.getDuration() > 60) {
                        yValues.add((60 - getFirstY()) / (yStep * 1.0f) + 1);
                    } else {
                        yValues.add((model1.getDuration() - getFirstY()) / (yStep * 1.0f) + 1);
                    }
                }

            } else if (chartType == 2) {//测评统计
                // Type 2 maps d to (d - 10) / 10 + 1, so 50 → 5 and 100 → 10 (baseValue); there is
                // no upper clamp.
                this.yScale = plotWidth / segmentsType2;
                this.yStep = 10;
                this.baseValue = (maxY2 - getFirstY()) / (yStep * 1.0f) + 1;
                this.yLabelCount = segmentsType2 - 1;
                for (ChartModel model1 : chartModels) {
                    // The branch is chosen by getDuration alone, and the evaluate duration is
                    // mapped with that same branch.
                    if (model1.getDuration() < 10) {

                        yValues.add(model1.getDuration() / getFirstY());
                        model1.setmEvaluatescreenPoint(model1.getmEvaluateDuration() / getFirstY());
                    } else {
                        yValues.add((model1.getDuration() - getFirstY()) / (yStep * 1.0f) + 1);
                        model1.setmEvaluatescreenPoint((model1.getmEvaluateDuration() - getFirstY()) / (yStep * 1.0f) + 1);
                    }
                }
            }
            // Both helpers need maxColumns, yStep and yLabelCount set above, so they run last. For
            // any other type yLabelCount stays 0 and altLabels comes out empty.
            getXtimes();
            getYdatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoad(ChartViewTypeModel model, OnDataLoadedListener listener) {
        new DataLoadTask(model).execute(listener);
    }

    /**
     * Value of the lowest y label: 10 for type 2, 20 otherwise.
     */
    int getFirstY() {

        if (chartType == 1) {
            return 20;
        } else if (chartType == 2) {
            return 10;
        } else {
            return 20;
        }
    }

    /**
     * 赋值x轴时间
     */
    void getXtimes() {
        // A fresh array of nulls, so addXLabel fills it from slot 0 in record order.
        xLabels = new String[maxColumns];
        for (int j = 0; j < chartModels.size(); j++)
            addXLabel(formatDate((Calendar) chartModels.get(j).mStartCalendar.clone()));
    }

    /**
     * 赋值Y轴
     */
    void getYdatas() {
        // The last slot holds a unit instead of a number. Type 1 yields 20, 25 … 60 and then the
        // unit string (10 labels). Type 2 yields 10, 20 … 100 and then "%" (11 labels).
        altLabels = new String[yLabelCount];
        int c = altLabels.length;
        for (int i = 0; i < c; i++) {
            if (i == c - 1) {
                if (chartType == 1) {
                    altLabels[i] = DynamicLangController.getPluginString(R.string.calendar_ChartViewLine_string_1);
                } else {
                    altLabels[i] = "%";
                }
            } else {
                altLabels[i] = (getFirstY() + yStep * i) + "";
            }
        }
    }

    /**
     * Fills the first empty slot; once the array is full, further labels are dropped.
     */
    void addXLabel(String str) {
        for (int i = 0; i < xLabels.length; i++) {
            if (xLabels[i] == null) {
                xLabels[i] = str;
                break;
            }
        }
    }


    private class DataLoadTask extends AsyncTask<OnDataLoadedListener, Void, OnDataLoadedListener> {

        ChartViewTypeModel model;

        public DataLoadTask(ChartViewTypeModel model) {
            this.model = model;
        }

        @Override
        protected OnDataLoadedListener doInBackground(OnDataLoadedListener... params) {
            loadData(model);
            // The listener given to execute travels through as the task result, so execute must
            // receive one.
            return params[0];
        }

        @Override
        protected void onPostExecute(OnDataLoadedListener arrayListArrayListArrayList) {
            super.onPostExecute(arrayListArrayListArrayList);
            // Always passes null; the callback only signals that loading finished.
            arrayListArrayListArrayList.onDataLoaded(null);
        }
    }

    public interface OnDataLoadedListener {
        <T> void onDataLoaded(List<T> data);
    }


}
