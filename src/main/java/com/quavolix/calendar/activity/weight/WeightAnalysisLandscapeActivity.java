/*
 * Shows a weight series in a landscape line chart and keeps the chart's vertical range fitted to
 * the points currently in view. onCreate takes the series from the intent, builds the chart
 * through WeightChartBuilder and binds scroll and zoom listeners. Each of those paths ends in
 * redrawChart, which finds the highest and lowest value in the visible index range and applies
 * them as the viewport's top and bottom. lastTopValue and lastBottomValue hold the last range
 * applied, so scrolling skips redundant redraws while zooming always redraws.
 */
package com.quavolix.calendar.activity.weight;

import android.os.Bundle;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import listener.ChartGestureListener;
import listener.ChartScrollListener;

/**
 * 数据分析横向界面
 *
 */
public class WeightAnalysisLandscapeActivity extends AnalysisLandscapeActivity {

    private static final String TAG = "WeightAnalysisLandscapeActivity";
    private LineChartView chartView;
    private LineModel lineModel;

    private RCVDataModel dataModel;
    private float lastTopValue;
    private float lastBottomValue;
    private WeightChartBuilder chartPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weight_analysis_landscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Callers must supply the "dataModel" extra, because dataModel.values is read below
            // without a null check.
            dataModel = (RCVDataModel) getIntent().getSerializableExtra("dataModel");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_weight_string_1));

        chartView = findViewById(R.id.line_chartview);
        // Without values, no chart model, presenter or listeners are set up, and the screen shows
        // only the title.
        if (dataModel.values == null) {
            return;
        }
        lineModel = WeightChartBuilder.buildLineModel(dataModel);
        chartPresenter = new WeightChartBuilder(this, chartView, lineModel);
        chartPresenter.setMode(0);
        chartPresenter.refresh();
        // Edits made in the chart are written back into the held model and mark the point as no
        // longer empty, so later range calculations include the new value.
        chartPresenter.setSelectListener(new WeightChartBuilder.WeightSelectListener() {
            @Override
            public void onWeightSelected(int xIndex, float value) {
                dataModel.values[xIndex] = value;
                dataModel.booleansEmpty[xIndex] = false;
            }
        });
        // false here means the range is recalculated but applied only if it differs from the
        // cached one.
        redrawChart(false);
        bindScrollListener();
        //缩放监听
        bindZoomListener();
    }

    private void redrawChart(boolean fromGesture) {
        if (dataModel == null || chartPresenter == null || chartPresenter.getLineModel() == null) {
            return;
        }

        Logger2.info(TAG, "=== 准备重新绘制前的left === " + chartView.getCurrentViewport().left);
        Logger2.info(TAG, "=== 准备重新绘制前的right === " + chartView.getCurrentViewport().right);

        // Widens the visible fractional range to whole indices: a viewport of 2.3 to 8.7 scans
        // points 2 through 9.
        int left = (int) Math.floor(chartView.getCurrentViewport().left);
        int right = (int) Math.ceil(chartView.getCurrentViewport().right);

        int dataCount = dataModel.values.length;

        Logger2.info(TAG, "--------------------     dataCount === " + dataCount);

        if (left < 0) {
            left = 0;
        }
        if (right > dataCount) {
            right = dataCount - 1;
        }

        Logger2.info(TAG, "==== 绘制后的left == " + left);
        Logger2.info(TAG, "==== 绘制后的right == " + right);

        float top = dataModel.values[left];
        float bottom = dataModel.values[left];

        for (int i = left; i <= right; i++) {
            float value = dataModel.values[i];
            if (value > top) {
                top = value;
            } else if (value < bottom) {
                bottom = value;
            }
        }
        Logger2.info(TAG, "=== top === " + top);
        Logger2.info(TAG, "=== bottom === " + bottom);

        // Scroll updates stop here when the visible minimum and maximum are unchanged; gesture
        // updates always continue.
        if (top == lastTopValue && bottom == lastBottomValue && !fromGesture) {
            Logger2.info(TAG, "==== 同样的top和bottom 不要做处理  重绘毕竟很耗资源的 =====");
            return;
        }
        lastTopValue = top;
        lastBottomValue = bottom;

        // After a zoom, left is snapped to a whole index and right is shifted by the same amount
        // so the width is kept: left 2.3 and right 8.7 give l 2 and r 8.4. Nothing is applied when
        // left is already whole or right sits on the last index.
        if (fromGesture) {
            float l = Math.round(chartView.getCurrentViewport().left);
            float r = chartView.getCurrentViewport().right;
            if ((int) r != dataCount - 1) {
                float tmp = l - chartView.getCurrentViewport().left;
                if (tmp == 0) {
                    return;
                }
                if (tmp < 0) {
                    r -= Math.abs(tmp);
                } else if (tmp > 0) {
                    r += tmp;
                }

                Logger2.warn(TAG, "=== 即将拿去用的Left === " + l);
                Logger2.warn(TAG, "=== 即将拿去用的Right === " + r);

                chartPresenter.applyViewport(l, top, r, bottom);
            }
        } else {
            // Scrolling keeps the current horizontal bounds and replaces only top and bottom.
            chartPresenter.applyViewport(chartView.getCurrentViewport().left, top, chartView.getCurrentViewport().right, bottom);
        }
    }

    private void bindZoomListener() {
        ChartGestureListener chartGestureListener = new ChartGestureListener() {
            @Override
            public void onZoomChanged() {
                // Both zoom callbacks pass true, so the viewport is re-applied even when the value
                // range has not changed.
                redrawChart(true);
            }

            @Override
            public void onZoomEnded() {
                redrawChart(true);
            }
        };
        chartView.getTouchHandler().setGestureListener(chartGestureListener);
    }

    /**
     * 绑定滑动监听
     */
    private void bindScrollListener() {
        ChartScrollListener chartScrollListener = new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                Logger2.info(TAG, "onHorizontalScrolled.left === " + viewport.left);
                Logger2.info(TAG, "onHorizontalScrolled.top === " + viewport.top);
                Logger2.info(TAG, "onHorizontalScrolled.right === " + viewport.right);
                Logger2.info(TAG, "onHorizontalScrolled.bottom === " + viewport.bottom);
                redrawChart(false);
            }
        };
        chartView.getTouchHandler().setViewportChangeListener(chartScrollListener);
    }
}
