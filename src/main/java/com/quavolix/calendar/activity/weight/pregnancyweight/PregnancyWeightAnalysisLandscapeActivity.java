/*
 * Shows a landscape line chart of the weight values passed in through the intent, along with a
 * recommended-gain suggestion line. onCreate reads the data model and builds a LineModel and a
 * PregnancyWeightChartManager. It then binds viewport and gesture listeners, and every one of them
 * calls refreshChart. refreshChart rescales the vertical range to the values and reference-line
 * points inside the visible horizontal window. When a scroll or fling ends, it also shifts the
 * window so its left edge sits on a whole index. The suggestion text is built through
 * DisposableManager and written into suggestView when it is delivered.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.calendar.activity.weight.WeightChartHelper;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import listener.ChartGestureListener;
import listener.ChartScrollListener;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.sdk.core.LogUtils;

public class PregnancyWeightAnalysisLandscapeActivity extends AnalysisLandscapeActivity {
    private PregnancyWeightChartManager chartHelper;
    private LineChartView chartView;
    /**
     * Holds the values array the chart shows; onValueChanged writes edits back into it, so
     * refreshChart scans the current values and not the ones first passed in.
     */
    private RCVDataModel dataModel;
    private LineModel lineModel;

    private TextView suggestView;

    /**
     * Vertical extremes from the last rescale. New extremes are compared against them so that an
     * unchanged range skips the redraw, unless a scroll just ended. Both start at 0f.
     */
    private float topValue;

    private float bottomValue;

    private static final String TAG = "PregnancyWeightAnalysisLandscapeActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pregnancy_weight_analysis_landscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the serialized model the caller passed under the key "dataModel"; a
        // NullPointerException while reading is printed and leaves dataModel null.
        try {
            dataModel = (RCVDataModel) getIntent().getSerializableExtra("dataModel");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        titleBarCommon.setTitle(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisLandscapeActivity_string_1));
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        getTitleBar().setLeftIconRes(R.drawable.nav_btn_back_black).setTitleTextColor(getResources().getColor(R.color.black_a));

        chartView = findViewById(R.id.line_chartview);
        suggestView = findViewById(R.id.tv_suggest);
        // With no values array, no chart manager is created and no listeners are bound, so the
        // chart view stays as inflated.
        if (dataModel.values == null) {
            return;
        }

        lineModel = WeightChartHelper.createLineModel(dataModel);
        chartHelper = new PregnancyWeightChartManager(this, chartView, lineModel);
        chartHelper.setType(0);
        chartHelper.initChart();
        // Each value edited on the chart is copied into dataModel at the same index, and
        // booleansEmpty is cleared for it, so later rescales include the edited value.
        chartHelper.setOnValueChangedListener(new WeightChartHelper.OnValueChangedListener() {
            @Override
            public void onValueChanged(int index, float todayValue) {
                dataModel.values[index] = todayValue;
                dataModel.booleansEmpty[index] = false; //新输入过
            }
        });
        // First scale pass, without snapping; the listeners bound next re-run it on viewport
        // changes and gesture ends.
        refreshChart(false);
        bindViewportListener();
        bindTouchListener();
        loadAnalysisSuggest();
    }

    private void loadAnalysisSuggest() {
        DisposableManager.subscribe(new SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return buildSuggestText();
            }

            // Parses the weight of the latest weight record and asks the weight manager for its
            // recommended gain range. A range of {11.5, 16.0} gives the localized label followed
            // by "11.5kg-16.0kg". A missing record or an empty weight gives an empty string, and
            // so does any exception, such as an unparsable number.
            protected String buildSuggestText() {
                String result = "";
                CalendarRecordModel firstPregnant = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
                if (firstPregnant != null) {
                    try {
                        String show = "";
                        if (!TextUtils.isEmpty(firstPregnant.getmWeight())) {
                            float weight = Float.parseFloat(firstPregnant.getmWeight());
                            float[] arrays = CalendarController.getInstance().getWeightManager().getRecommendedGainRange(weight);

                            show = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisLandscapeActivity_string_2) + arrays[0] + "kg-" + arrays[1] + "kg";
                            result = show;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        }, new KeyedObserver(TAG, "setAnalysisSuggest") {
            @Override
            public void onNext(Object object) {
                showSuggest((String) object);
            }

            public void showSuggest(String suggest) {
                suggestView.setText(suggest);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        DisposableManager.getInstance().dispose(TAG);
    }

    /**
     * 监听viewport的变化
     */
    private void bindViewportListener() {
        // Each viewport change rescales without snapping; the cached extremes let an unchanged
        // vertical range return before redrawing.
        chartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport newViewport) {
                LogUtils.debug(TAG, "onHorizontalScrolled.left === " + newViewport.left);
                LogUtils.debug(TAG, "onHorizontalScrolled.top === " + newViewport.top);
                LogUtils.debug(TAG, "onHorizontalScrolled.right === " + newViewport.right);
                LogUtils.debug(TAG, "onHorizontalScrolled.bottom === " + newViewport.bottom);
                refreshChart(false);
            }
        });
    }

    private void bindTouchListener() {
        // Scroll and fling ends pass endScroll true, which bypasses the unchanged-range shortcut
        // and allows the window to snap.
        chartView.getTouchHandler().setGestureListener(new ChartGestureListener() {
            @Override
            public void onScrollEnd() {
                refreshChart(true);
            }

            @Override
            public void onFlingEnd() {
                refreshChart(true);
            }
        });
    }

    /**
     * 重新绘制线条
     */
    private void refreshChart(boolean endScroll) {
        if (dataModel == null || dataModel.values == null) {
            return;
        }
        if (chartHelper == null || chartHelper.getChartData() == null) {
            return;
        }
        LogUtils.debug(TAG, "=== 准备重新绘制前的left === " + chartView.getCurrentViewport().left);
        LogUtils.debug(TAG, "=== 准备重新绘制前的right === " + chartView.getCurrentViewport().right);
        // Widens the visible window to whole indices and clamps it to the array. With left -0.4,
        // right 9.3 and 12 values, left becomes 0 and right becomes 10, so values[0..10] are
        // scanned.
        int left = (int) Math.floor(chartView.getCurrentViewport().left);
        int right = (int) Math.ceil(chartView.getCurrentViewport().right);
        int dataCount = dataModel.values.length;
        LogUtils.debug(TAG, "--------------------     dataCount === " + dataCount);
        left = left < 0 ? 0 : left;
        right = right > dataCount ? dataCount - 1 : right;
        LogUtils.debug(TAG, "==== 绘制后的left == " + left);
        LogUtils.debug(TAG, "==== 绘制后的right == " + right);
        // Both extremes start from the first visible value, and the loop then widens them.
        float top = dataModel.values[left];
        float bottom = dataModel.values[left];
        for (int i = left; i <= right; i++) {
            float tempValue = dataModel.values[i];
            if (tempValue > top) {
                top = tempValue;
            } else if (tempValue < bottom) {
                bottom = tempValue;
            }
        }
        //参考线的极值也要算进去
        for (int i = 0; i < chartHelper.upperLimitPoints.size(); i++) {
            // Reads lowerLimitPoints at the upper list's index, so the lower list must be at least
            // as long as the upper one.
            if (chartHelper.upperLimitPoints.get(i).getY() > top) {
                top = chartHelper.upperLimitPoints.get(i).getY();
            } else if (bottom > chartHelper.lowerLimitPoints.get(i).getY()) {
                bottom = chartHelper.lowerLimitPoints.get(i).getY();
            }
        }

        LogUtils.debug(TAG, "=== top === " + top);
        LogUtils.debug(TAG, "=== bottom === " + bottom);

        if(top == topValue && bottom == bottomValue && !endScroll){
            LogUtils.debug(TAG,"==== 同样的top和bottom 不要做处理  重绘毕竟很耗资源的 =====");
            return;
        }

        // The cache is updated before the snapping branch, so an early return below still counts
        // this range as handled.
        topValue = top;
        bottomValue = bottom;

        if (endScroll) {

            // Rounds the left edge to the nearest whole index and moves the right edge by the same
            // amount, so the width is kept. With left 3.4 and right 9.4, the difference is -0.4
            // and the viewport becomes 3 to 9.0.
            float tempL = Math.round(chartView.getCurrentViewport().left);
            float tempR = chartView.getCurrentViewport().right;
            float differenceValue = 0f;
            // Skips snapping when the whole part of the right edge is the last index. Also returns
            // with no redraw when left is already whole (difference 0).
            if ((int) tempR != dataCount - 1) {
                differenceValue = tempL - chartView.getCurrentViewport().left;
                if (differenceValue == 0) {
                    return;
                }
                tempR = chartView.getCurrentViewport().right;
                if (differenceValue < 0) {
                    tempR = tempR - Math.abs(differenceValue);
                } else if (differenceValue > 0) {
                    tempR = tempR + differenceValue;
                }

                LogUtils.error(TAG,"=== 即将拿去用的Left === " + tempL);
                LogUtils.error(TAG,"=== 即将拿去用的Right === " + tempR);

                //画线  重新设置绘制区域
                chartHelper.refreshViewport(tempL, top, tempR, bottom);
            }
        } else {
            // During scrolling only the vertical range changes; the current horizontal bounds are
            // passed back as they are.
            chartHelper.refreshViewport(chartView.getCurrentViewport().left, top, chartView.getCurrentViewport().right, bottom);
        }
    }

}
