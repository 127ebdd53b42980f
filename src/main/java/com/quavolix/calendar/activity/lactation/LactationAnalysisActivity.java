/*
 * Shows one baby's feeding analysis as three chart sections plus a health-advice block. Each piece
 * is loaded in a producer and then drawn into views in the matching observer's onNext. onCreate
 * builds the controllers and data manager, reads the baby id and binds every view. initLogic then
 * gives the resolved baby to all three controllers before checkDataAndLoad chooses between the
 * empty view and the charts. The charts load in a chain: the weiyang loader works out which other
 * sections have no records, and updateQinweiChart and updatePingweiChart either hide a section and
 * move on or build it. Every path past the empty check ends in loadHealthAnalysis. Chart views,
 * controllers and highlight views are shared fields, read both by the loaders and by the touch
 * listeners set in setChartListeners.
 */
package com.quavolix.calendar.activity.lactation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;
import calendar.period.LegacyResultCallback;
import app.event2.LactationDataEvent;
import listeners.ComboMultiShapeColumnChartOnValueTouchListener;
import listener.OnValueTouchListener;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.growth.builder.ColumnChartBuilder;
import com.quavolix.calendar.activity.growth.builder.ComboMultiShapeColumnChartBuilder;
import com.quavolix.calendar.activity.main.AnalysisMainLactationHelper;
import com.quavolix.calendar.controller.LactationWeiyangAnalysisController;
import com.quavolix.calendar.controller.LactationQinweiAnalysisController;
import com.quavolix.calendar.controller.LactationAnalysisWeiyangController;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationHealthAnalyzerModel;
import com.quavolix.calendar.model.StackedColumnModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.CalendarCustScrollView;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.BarPieChartModel;
import com.quavolix.chartview.model.PieChartConfig;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.ComboColumnChartRenderer;
import com.quavolix.chartview.renderer.MultiShapeColumnRenderer;
import com.quavolix.chartview.view.ColumnChartView;
import com.quavolix.chartview.view.ComboMultiShapeColumnChartView;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LactationAnalysisActivity extends AnalysisBaseActivity {

    /**
     * Used as the name of every KeyedObserver on this screen and passed to
     * presenter.initRxJavaKey. It is also the key disposed in onDestroy.
     */
    private static final String TAG = "LactationAnalysisActivity";

    /**
     * Static so that enter can store it before any instance exists. A later call to enter replaces
     * it, and onDestroy clears it.
     */
    private static LegacyResultCallback resultListener;
    /**
     * Drives the combined chart and answers hasNoValues for the whole-screen empty check. The
     * combined chart's touch listener also reads its per-day sums.
     */
    LactationAnalysisWeiyangController weiyangController;
    LactationQinweiAnalysisController qinweiController;
    LactationWeiyangAnalysisController pingweiController;
    /**
     * Package-visible because EmptyRetryClickListener reads the current baby id from it.
     * loadHealthAnalysis fetches the advice items through it.
     */
    LactationController lactationDataManager;
    /**
     * The three chart fields start as the views found in initUI. Each loader then replaces its
     * field with the value returned by its builder's build().
     */
    private ComboMultiShapeColumnChartView weiyangChart;
    private ColumnChartView qinweiChart;
    private ColumnChartView pingweiChart;
    private CalendarCustScrollView scrollView;
    private View weiyangTitleView;
    private View weiyangLineView;
    private View weiyangBottomLayout;
    private View qinweiTitleView;
    private View qinweiLineView;
    private View qinweiBottomLayout;
    private View pingweiLineView;
    private View pingweiTitleView;
    private View pingweiBottomLayout;
    /**
     * These configs are recreated from createSample on every load, so a reload after a data event
     * starts from a fresh config.
     */
    private BarChartConfig pingweiColumnData;
    private BarChartConfig qinweiColumnData;
    private PieChartConfig weiyangData;
    private BarChartConfig weiyangColumnData;
    private ColumnChartBuilder pingweiChartBuilder;
    private ComboMultiShapeColumnChartBuilder weiyangChartBuilder;
    private BarPieChartModel weiyangChartData;
    private LinearLayout weiyangHighlightLayout;
    private LinearLayout weiyangDescriptionLayout;
    private TextView weiyangHighlightCalendarText;
    private TextView qinweiMuruMinuteText;
    private TextView pingweiMuruText;
    private TextView pingweiNaifenText;
    private ColumnChartBuilder qinweiChartBuilder;
    private LinearLayout qinweiHighlightLayout;

    private LinearLayout qinweiDescriptionLayout;
    private TextView qinweiHighlightCalendarText;
    private TextView qinweiLeftBreastText;
    private TextView qinweiRightBreastText;
    private LinearLayout pingweiHighlightLayout;
    private LinearLayout pingweiDescriptionLayout;
    private TextView pingweiHighlightCalendarText;
    private TextView pingweiMilkPowderText;
    private TextView pingweiBreastFeedText;
    /**
     * Created in initUI. HealthAnalysisSubscriber, the empty path and the data-event handler use
     * it to refresh the header.
     */
    AnalysisMainLactationHelper presenter;
    /**
     * The health-advice views are package-visible so HealthAnalysisSubscriber can fill them
     * directly.
     */
    TextView healthAnalysisText;
    LinearLayout healthAnalysisLayout;
    TextView anymoreSuggestText;
    TextView healthAdviceText;
    TextView healthFromText;
    /**
     * Read from the intent in initIntentData, and stays 0 when the extra is absent. initLogic
     * passes it to initCurrentBaby.
     */
    private long babyId;

    /**
     * Stores the callback in the static field and starts this screen with the baby id as an extra.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
     */
    public static void enter(Context context, LegacyResultCallback listener, long babyId) {
        resultListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, LactationAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key must match the one read in initIntentData.
        intent.putExtra("babyId", babyId);
        context.startActivity(intent);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_lactation_analysis;
    }

    /**
     * Carries the two results of hasNoRecords from the weiyang producer to its onNext. The first
     * field comes from qinweiController and the second from pingweiController, and true means that
     * controller reports no records.
     */
    class ChartDataFlags {
        boolean hasQinweiData;
        boolean hasPingweiData;

        public ChartDataFlags(boolean hasQinweiData, boolean hasPingweiData) {
            this.hasQinweiData = hasQinweiData;
            this.hasPingweiData = hasPingweiData;
        }
    }

    /**
     * The last chart in the chain, reached only from updatePingweiChart when the pingwei section
     * has records. Controller setup happens in the producer, while onNext only configures and
     * builds the view and then moves on to the health block.
     */
    private void loadPingweiChart() {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                pingweiController.setUpChart();
                // The value is only a signal, and onNext ignores it.
                return 0;
            }
        }, new KeyedObserver<Object>(TAG, "buildPingweiChartView") {

            @Override
            public void onNext(Object result) {
                pingweiColumnData = BarChartConfig.createSample();
                pingweiColumnData.setBarWidth(0.5f);
                pingweiColumnData.setStacked(true);

                // The builder wraps whichever view the field holds now: the one from initUI on the
                // first load, or the previous build() result on a reload.
                pingweiChartBuilder = new ColumnChartBuilder(pingweiChart, pingweiColumnData);

                // The scale is 8 divided by the number of x labels, so 16 labels give 0.5 and 8
                // labels give 1. The same ratio is applied again after the build in the posted
                // runnable.
                int count = pingweiController.getAxisXValues().size();
                pingweiChart.setFullColumnTouched(true);
                pingweiChart.setScale((float) (8.0) / (float) count);
                pingweiChart.setHighLightAxisLabel(true);//x轴标签突出显示
                pingweiChart.setHideFirstAxisLabel(true);
                pingweiChart.setAxisDegreeMargin(-5);//labels缩进
                pingweiChart.setAxisHorizontalLeftMargin(30.0f);
                pingweiChart.setAxisLabelMargins(4, 4);
                // Puts the right edge half a column past the last index, so 7 values give 6.5.
                pingweiChart.setViewPortRight(pingweiController.getValues().size() - 0.5f);
                pingweiChart.setViewPortYCalcEnabled(true);//设置v轴滑动是否受限制
                pingweiChart.setValueSelectionEnabled(true);//设置点击图上节点是否弹出数值

                pingweiChart.setValueSelectionEnabled(true);
                pingweiChart.setZoomType(ZoomType.HORIZONTAL);      //设置横向放大还是竖向放大还是各个方向都放大
                pingweiChart.setZoomEnabled(false);
                pingweiChart.setScrollEnabled(pingweiController.getScrollEnabled());

                // The built view replaces the field, and the posted runnable and any later
                // setViewsVisible call use that reference.
                pingweiChart = (ColumnChartView) pingweiChartBuilder.setXAxis(pingweiController.getAxisX()).setXValues(pingweiController.getAxisXValues()).setYAxis(pingweiController.getAxisY()).setDataList(pingweiController.addColumn()).build();
                // Posting defers the scale and offset until the main thread has finished the
                // current onNext. The runnable reads the field and the controller's scroll offset
                // when it runs, not when it is posted.
                pingweiChart.post(new Runnable() {
                    @Override
                    public void run() {
                        pingweiChart.applyScaleAndOffset(8.0f / count, pingweiController.getScrollOffset());
                    }
                });
                // The health block is loaded only after the pingweiChart is built, which closes
                // the chain on this path.
                loadHealthAnalysis();
            }
        });

    }

    /**
     * Reached when the qinwei section has records. Its producer also asks pingweiController
     * whether it has no records, and onNext hands that answer to updatePingweiChart.
     */
    private void loadQinweiChart() {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                qinweiController.setUpChart();
                boolean ishasNoRecords = false;
                // An exception from the check is printed and the flag stays false. The pingwei
                // section is then shown and its chart loaded.
                try {
                    ishasNoRecords = pingweiController.hasNoRecords();
                } catch (Exception E) {
                    E.printStackTrace();
                }
                return ishasNoRecords;
            }
        }, new KeyedObserver<Object>(TAG, "buildQinweiChartView") {
            @Override
            public void onNext(Object result) {
                qinweiColumnData = BarChartConfig.createSample();
                qinweiColumnData.setBarWidth(0.5f);
                qinweiColumnData.setStacked(true);
                qinweiChartBuilder = new ColumnChartBuilder(qinweiChart, qinweiColumnData);
                qinweiChartBuilder.setXAxis(new AxisModel());
                // The scale follows the same rule as the pingwei chart: 8 divided by the label
                // count, so 4 labels give 2.
                int count = qinweiController.getAxisXValues().size();
                qinweiChart.setFullColumnTouched(true);

                qinweiChart.setScale((float) (8.0) / (float) count);
                qinweiChart.setHighLightAxisLabel(true);//x轴标签突出显示
                qinweiChart.setHideFirstAxisLabel(true);

                qinweiChart.setAxisDegreeMargin(-5);//labels缩进
                qinweiChart.setAxisHorizontalLeftMargin(30.0f);
                qinweiChart.setAxisLabelMargins(4, 4);

                // Puts the right edge half a column past the last index, so 10 values give 9.5.
                qinweiChart.setViewPortRight(qinweiController.getValues().size() - 0.5f);
                qinweiChart.setViewPortYCalcEnabled(true);//设置v轴滑动是否受限制
                qinweiChart.setValueSelectionEnabled(true);//设置点击图上节点是否弹出数值

                qinweiChart.setValueSelectionEnabled(true);
                qinweiChart.setZoomType(ZoomType.HORIZONTAL);      //设置横向放大还是竖向放大还是各个方向都放大
                qinweiChart.setZoomEnabled(false);
                qinweiChart.setScrollEnabled(qinweiController.getScrollEnabled());
                qinweiChart = (ColumnChartView) qinweiChartBuilder.setXAxis(qinweiController.getAxisX()).setXValues(qinweiController.getAxisXValues()).setYAxis(qinweiController.getAxisY()).setDataList(qinweiController.addColumn()).build();
                qinweiChart.post(new Runnable() {
                    @Override
                    public void run() {
                        qinweiChart.applyScaleAndOffset(8.0f / count, qinweiController.getScrollOffset());
                    }
                });

                // Any result that is not a Boolean leaves the flag false, which builds the pingwei
                // chart.
                boolean ishasNoRecords = false;
                if (result instanceof Boolean) {
                    ishasNoRecords = (Boolean) result;
                }
                updatePingweiChart(ishasNoRecords);
            }
        });
    }

    /**
     * The first chart in the chain, called only from checkDataAndLoad once data exists. Its
     * producer sets up the weiyang controller and records whether each of the other two
     * controllers has no records. Its onNext builds the combined chart and passes those flags on.
     */
    private void loadWeiyangChart() {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                weiyangController.setUpChart();
                boolean isHasQinweiNoRecords = false;
                // Both flags are computed before any other chart is built, so updateQinweiChart
                // can skip empty sections without another round trip.
                isHasQinweiNoRecords = qinweiController.hasNoRecords();
                boolean isHasPingweiNoRecords = false;
                isHasPingweiNoRecords = pingweiController.hasNoRecords();
                return new ChartDataFlags(isHasQinweiNoRecords, isHasPingweiNoRecords);
            }
        }, new KeyedObserver<Object>(TAG, "buildWeiyangChartView") {
            @Override
            public void onNext(Object result) {
                weiyangData = PieChartConfig.createSample();
                weiyangColumnData = BarChartConfig.createSample();
                // The column config and the pie config are combined into one model. That model is
                // set on the view and given to the builder, so both refer to the same data.
                weiyangChartData = new BarPieChartModel(weiyangColumnData, weiyangData);
                weiyangChart.setComboMultiShapeColumnChartData(weiyangChartData);
                weiyangChartBuilder = new ComboMultiShapeColumnChartBuilder(weiyangChart, weiyangChartData);

                // The renderer takes its two text colours from SkinManager2 and gets three icons.
                // Its viewport calculation and labels are off and value touch is on. It is then
                // installed as the last argument of a ComboColumnChartRenderer.
                MultiShapeColumnRenderer comboRenderer =
                        new MultiShapeColumnRenderer(LactationAnalysisActivity.this, weiyangChart,
                                weiyangChart.getMultiShapeChartDataProvider());
                comboRenderer.setTextColor(SkinManager2.getInstance().getColor(R.color.black_e));
                comboRenderer.setSecondaryTextColor(SkinManager2.getInstance().getColor(R.color.black_h));

                comboRenderer.setAllIcon(getResources().getDrawable(R.drawable
                        .apk_feed_ic_all));
                comboRenderer.setBottleIcon(getResources().getDrawable(R.drawable
                        .apk_feed_ic_bottle));
                comboRenderer.setMumIcon(getResources().getDrawable(R.drawable
                        .apk_feed_ic_mum));
                comboRenderer.setViewportCalculationEnabled(false);
                comboRenderer.setLabelsEnabled(false);
                comboRenderer.setValueTouchEnabled(true);

                int count = weiyangController.getAxisXValues().size();
                weiyangChart.setChartRenderer(new ComboColumnChartRenderer(LactationAnalysisActivity.this, weiyangChart, null, comboRenderer));
                weiyangChart.setHighLightAxisLabel(true);//x轴标签突出显示
                weiyangChart.setHideFirstAxisLabel(true);
                weiyangChart.setAxisDegreeMargin(5);//labels缩进
                weiyangChart.setAxisHorizontalLeftMargin(25.0f);
                weiyangChart.setValueSelectionEnabled(true);
                weiyangChart.setZoomEnabled(false);
                weiyangChart.setZoomType(ZoomType.HORIZONTAL);      //设置横向放大还是竖向放大还是各个方向都放大
                weiyangChart.setScrollEnabled(weiyangController.getScrollEnabled());
                // The x bounds of -0.5 and count - 1 + 0.5 leave half a column beyond each of the
                // indices 0 to count - 1, so 7 labels span -0.5 to 6.5. The built view replaces
                // the field.
                weiyangChart = (ComboMultiShapeColumnChartView) weiyangChartBuilder.setViewport(-0.5f, weiyangController.getTimeRangeEnd(), count - 1 + 0.5f, -70).setXAxis(weiyangController.getAxisX()).setXValues(weiyangController.getAxisXValues()).setYAxis(weiyangController.getAxisY()).setYValues(weiyangController.getAxisYValues()).addData(weiyangController.buildChartData()).build();
                weiyangChart.post(new Runnable() {
                    @Override
                    public void run() {
                        // This chart uses 5 divided by the label count, so 10 labels give 0.5.
                        weiyangChart.applyScaleAndOffset(5.0f / count, weiyangController.getScrollOffset());
                    }
                });

                // Any result that is not a ChartDataFlags leaves both values false, so the
                // qinweiChart, and after it the pingwei chart, are shown and loaded.
                boolean hasQinweiData = false;
                boolean hasPingweiData = false;
                if (result instanceof ChartDataFlags) {
                    ChartDataFlags dataFlags = (ChartDataFlags) result;
                    hasQinweiData = dataFlags.hasQinweiData;
                    hasPingweiData = dataFlags.hasPingweiData;
                }
                updateQinweiChart(hasQinweiData, hasPingweiData);
                // The loading view is hidden as soon as the combined chart is visible, while the
                // other sections may still be loading in the chain started just above.
                setViewsVisible(true, weiyangBottomLayout, weiyangLineView, weiyangTitleView, weiyangChart);
                hideLoadingView();
            }
        });
    }

    /**
     * Runs the whole-screen data check through TaskGroupHelper and then takes one of two paths in
     * onFinish. With no values it hides all three sections and the health block and shows the
     * empty view. Otherwise it clears any earlier empty state and starts the chart chain.
     */
    private void checkDataAndLoad() {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return weiyangController.hasNoValues();
            }

            @Override
            public void onFinish(Object result) {
                // The result is cast and unboxed, so onExcute must return a Boolean. True selects
                // the empty path.
                if ((Boolean) result) {
                    setViewsVisible(false, weiyangBottomLayout, weiyangLineView, weiyangTitleView, weiyangChart);
                    setViewsVisible(false, qinweiBottomLayout, qinweiLineView, qinweiTitleView, qinweiChart);
                    // The health block is hidden here as well, and this path never calls
                    // loadHealthAnalysis.
                    setViewsVisible(false, pingweiBottomLayout, pingweiLineView, pingweiTitleView, pingweiChart, healthAnalysisLayout);
                    showEmptyView();
                    showEmpty();
                    presenter.updateHeadVisibility(null);
                    hideLoadingView();
                } else {
                    // Needed when the check runs again after a data event, so an empty view shown
                    // earlier is removed before the charts come back.
                    dismissEmpty();
                    loadWeiyangChart();
                }
            }
        });
    }

    /**
     * Fetches the advice items in the producer and lets HealthAnalysisSubscriber fill the views.
     * It is called from the end of the chart chain and also directly from the data-event handler,
     * so one event can trigger it twice.
     */
    private void loadHealthAnalysis() {
        DisposableManager.subscribe(new SingleValueObservable<List<LactationHealthAnalyzerModel>>() {
            @Override
            protected List<LactationHealthAnalyzerModel> startOnNext() {
                return lactationDataManager.getHealthAnalyzerItems(getApplicationContext());
            }
        }, new HealthAnalysisSubscriber(this,TAG, "fillHealthyAnalysis"));
    }

    private void showEmptyView() {
        // Inflates the stub with the tip string and the retry listener, which reopens the
        // recording screen and finishes this one.
        initViewStubEmpty((ViewStub) findViewById(R.id.id_vs), getString(R.string
                .empty_pregrany_tip), new EmptyRetryClickListener(this));
    }

    /**
     * Called once from onCreate, before any chart data exists. Each listener reads its
     * controller's values at touch time, so touches on a later build still see current data.
     */
    private void setChartListeners() {
        weiyangChart.setOnValueTouchListener(new ComboMultiShapeColumnChartOnValueTouchListener() {

            @Override
            public void onColumnValueTouched(int firstIndex, int secondIndex, ColumnValue value) {
                // The touched column's secondIndex indexes weiyangController.getValues(). An empty
                // list at that index shows the description instead of the highlight.
                if (weiyangController.getValues().get(secondIndex).size() == 0) {
                    weiyangHighlightLayout.setVisibility(View.GONE);
                    weiyangDescriptionLayout.setVisibility(View.VISIBLE);
                } else {
                    weiyangHighlightLayout.setVisibility(View.VISIBLE);
                    weiyangDescriptionLayout.setVisibility(View.GONE);
                    weiyangHighlightCalendarText.setText(weiyangController.formatDayTitle(secondIndex));
                    // Each detail line is shown only when its sum for that day is nonzero. A day
                    // with 0 minutes hides qinweiMuruMinuteText but can still show the dose lines.
                    if (weiyangController.sumQinweiMinute(secondIndex) != 0) {
                        qinweiMuruMinuteText.setVisibility(View.VISIBLE);
                        qinweiMuruMinuteText.setText(String.format(DynamicLangController.getPluginString(R.string
                                .calendar_LactationAnalysisActivity_string_1), weiyangController.sumQinweiMinute(secondIndex)));
                    } else {
                        qinweiMuruMinuteText.setVisibility(View.GONE);
                    }
                    if (weiyangController.sumMuruDose(secondIndex) != 0) {
                        pingweiMuruText.setVisibility(View.VISIBLE);
                        pingweiMuruText.setText(String.format(DynamicLangController.getPluginString(R.string
                                .calendar_LactationAnalysisActivity_string_2), weiyangController.sumMuruDose(secondIndex)));
                    } else {
                        pingweiMuruText.setVisibility(View.GONE);
                    }
                    if (weiyangController.sumNaifenDose(secondIndex) != 0) {
                        pingweiNaifenText.setVisibility(View.VISIBLE);
                        pingweiNaifenText.setText(String.format(DynamicLangController.getPluginString(R.string
                                .calendar_LactationAnalysisActivity_string_3), weiyangController.sumNaifenDose(secondIndex)));
                    } else {
                        pingweiNaifenText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPointValueTouched(int firstIndex, int secondIndex, PointValue value) {

            }

            @Override
            public void onValueDeselected() {
                // Deselecting always restores the description, whatever was highlighted before.
                weiyangHighlightLayout.setVisibility(View.GONE);
                weiyangDescriptionLayout.setVisibility(View.VISIBLE);
            }

        });
        qinweiChart.setOnValueTouchListener(new OnValueTouchListener() {

            @Override
            public void onValueSelected(int firstIndex, int secondIndex, ColumnValue value) {
                // This chart indexes its values by firstIndex. A model whose getIndex() is 0 is
                // treated like an empty column and shows the description.
                StackedColumnModel chartModel = qinweiController.getValues().get(firstIndex);
                if (chartModel.getIndex() == 0) {
                    qinweiHighlightLayout.setVisibility(View.GONE);
                    qinweiDescriptionLayout.setVisibility(View.VISIBLE);
                } else {
                    qinweiHighlightLayout.setVisibility(View.VISIBLE);
                    qinweiDescriptionLayout.setVisibility(View.GONE);
                    // The title joins the date, formatted with the string_4 pattern, and the
                    // string_5 text filled with getIndex().
                    qinweiHighlightCalendarText.setText(DateUtil.formatTime(chartModel.getCalendar(),
                            DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisActivity_string_4))
                            + String.format(DynamicLangController.getPluginString(R.string
                            .calendar_LactationAnalysisActivity_string_5), chartModel.getIndex()));
                    // The top value fills the left-breast line and the bottom value the
                    // right-breast line, each hidden when it is 0.
                    if (chartModel.getTopValue() != 0) {
                        qinweiLeftBreastText.setVisibility(View.VISIBLE);
                        qinweiLeftBreastText.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisActivity_string_6), chartModel.getTopValue()));
                    } else {
                        qinweiLeftBreastText.setVisibility(View.GONE);
                    }
                    if (chartModel.getBottomValue() != 0) {
                        qinweiRightBreastText.setVisibility(View.VISIBLE);
                        qinweiRightBreastText.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisActivity_string_7), chartModel.getBottomValue()));
                    } else {
                        qinweiRightBreastText.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onValueDeselected() {
                qinweiHighlightLayout.setVisibility(View.GONE);
                qinweiDescriptionLayout.setVisibility(View.VISIBLE);
            }

        });
        pingweiChart.setOnValueTouchListener(new OnValueTouchListener() {

            @Override
            public void onValueSelected(int firstIndex, int secondIndex, ColumnValue value) {
                // Same rule as the qinwei listener: firstIndex picks the model and getIndex() 0
                // shows the description.
                StackedColumnModel chartModel = pingweiController.getValues().get(firstIndex);
                if (chartModel.getIndex() == 0) {
                    pingweiHighlightLayout.setVisibility(View.GONE);
                    pingweiDescriptionLayout.setVisibility(View.VISIBLE);
                } else {
                    pingweiHighlightLayout.setVisibility(View.VISIBLE);
                    pingweiDescriptionLayout.setVisibility(View.GONE);
                    pingweiHighlightCalendarText.setText(DateUtil.formatTime(chartModel.getCalendar(),
                            DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisActivity_string_4))
                            + String.format(DynamicLangController.getPluginString(R.string
                            .calendar_LactationAnalysisActivity_string_5), chartModel.getIndex()));
                    // Here the top value fills the breast-feed line and the bottom value the
                    // milk-powder line, each hidden when it is 0.
                    if (chartModel.getTopValue() != 0) {
                        pingweiBreastFeedText.setVisibility(View.VISIBLE);
                        pingweiBreastFeedText.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_LactationAnalysisActivity_string_8), chartModel.getTopValue()));
                    } else {
                        pingweiBreastFeedText.setVisibility(View.GONE);
                    }
                    if (chartModel.getBottomValue() != 0) {
                        pingweiMilkPowderText.setVisibility(View.VISIBLE);
                        pingweiMilkPowderText.setText(chartModel.getBottomValue() != 0 ? String.format(DynamicLangController.getPluginString
                                (R.string.calendar_LactationAnalysisActivity_string_9), chartModel.getBottomValue()) : "");
                    } else {
                        pingweiMilkPowderText.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onValueDeselected() {
                pingweiHighlightLayout.setVisibility(View.GONE);
                pingweiDescriptionLayout.setVisibility(View.VISIBLE);
            }

        });
        scrollView.setOnScrollChangedListener(new CalendarCustScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged4(CalendarCustScrollView scrollView, int x, int y, int oldx, int oldy) {
            }
        });
    }

    /**
     * True hides the pingwei section and goes straight to the health block. False shows the
     * section and loads its chart, which loads the health block when it is done.
     */
    private void updatePingweiChart(boolean ishasNoRecords) {
        if (ishasNoRecords) {
            setViewsVisible(false, pingweiBottomLayout, pingweiLineView, pingweiTitleView, pingweiChart);
            loadHealthAnalysis();
        } else {
            setViewsVisible(true, pingweiBottomLayout, pingweiLineView, pingweiTitleView, pingweiChart);
            loadPingweiChart();
        }
    }

    /**
     * A true first argument hides the qinwei section and passes the second straight to
     * updatePingweiChart. False shows and loads the qinweiChart, whose producer computes the
     * pingwei flag again, so the second argument is not used on that path.
     */
    private void updateQinweiChart(boolean hasQinweiData, boolean hasPingweiData) {
        if (hasQinweiData) {
            setViewsVisible(false, qinweiBottomLayout, qinweiLineView, qinweiTitleView, qinweiChart);
            updatePingweiChart(hasPingweiData);
        } else {
            setViewsVisible(true, qinweiBottomLayout, qinweiLineView, qinweiTitleView, qinweiChart);
            loadQinweiChart();
        }
    }

    /**
     * Binds every view field and the presenter. It must run before setChartListeners and before
     * any loader touches a view.
     */
    private void initUI() {
        initLoadingView();
        // The right text of the title bar opens the all-records screen through
        // AllRecordClickListener.
        titleBarCommon.setTitle(R.string.lactation_analysis).setRightText(R.string.calendar_all_record_title).setRightClickListener(new AllRecordClickListener(this));

        scrollView = (CalendarCustScrollView) findViewById(R.id.scvLactation);
        weiyangChart = (ComboMultiShapeColumnChartView) findViewById(R.id.chart_weiyang);
        qinweiChart = (ColumnChartView) findViewById(R.id.chart_qinwei);
        pingweiChart = (ColumnChartView) findViewById(R.id.chart_pingwei);

        weiyangTitleView = findViewById(R.id.tv_weiyang_title);
        weiyangLineView = findViewById(R.id.line_weiyang);
        weiyangBottomLayout = findViewById(R.id.frame_bottom_layout);

        qinweiTitleView = findViewById(R.id.tv_title_qinwei);
        qinweiLineView = findViewById(R.id.line_qinwei);
        qinweiBottomLayout = findViewById(R.id.layout_bottom_qinwei);

        pingweiLineView = findViewById(R.id.line_pinwei);
        pingweiTitleView = findViewById(R.id.tv_head_pinwei);
        pingweiBottomLayout = findViewById(R.id.layout_bottom_pinwei);

        weiyangHighlightLayout = (LinearLayout) findViewById(R.id.ll__weiyang_highlight);
        weiyangDescriptionLayout = (LinearLayout) findViewById(R.id.ll_weiyang_description);
        weiyangHighlightCalendarText = (TextView) findViewById(R.id.tv_highlight_calendar);
        qinweiMuruMinuteText = (TextView) findViewById(R.id.tv_highlight_qinwei_muru_minute);
        pingweiMuruText = (TextView) findViewById(R.id.tv_highlight_pingwei_muru);
        pingweiNaifenText = (TextView) findViewById(R.id.tv_highlight_pingwei_naifen);

        qinweiHighlightLayout = (LinearLayout) findViewById(R.id.ll_qinwei_highlight);
        qinweiDescriptionLayout = (LinearLayout) findViewById(R.id.ll_qinwei_description);
        qinweiHighlightCalendarText = (TextView) findViewById(R.id.tv_qinwei_highlight_calendar);
        qinweiLeftBreastText = (TextView) findViewById(R.id.tv_highlight_qinwei_left_breast);
        qinweiRightBreastText = (TextView) findViewById(R.id.tv_highlight_qinwei_right_breast);

        pingweiHighlightLayout = (LinearLayout) findViewById(R.id.ll_pingwei_highlight);
        pingweiDescriptionLayout = (LinearLayout) findViewById(R.id.ll_pingwei_description);
        pingweiHighlightCalendarText = (TextView) findViewById(R.id.tv_pingwei_highlight_calendar);
        pingweiMilkPowderText = (TextView) findViewById(R.id.tv_highlight_pingwei_milk_powder);
        pingweiBreastFeedText = (TextView) findViewById(R.id.tv_highlight_pingwei_breast_feed);

        healthAnalysisLayout = (LinearLayout) findViewById(R.id.ll_health_analysis);
        healthAnalysisText = (TextView) findViewById(R.id.tv_health_analysis);
        healthAdviceText = (TextView) findViewById(R.id.tv_health_advice);
        healthFromText = (TextView) findViewById(R.id.tv_health_from);
        anymoreSuggestText = (TextView) findViewById(R.id.tv_anymore_suggest);
        // The presenter gets this activity and the value 1, is keyed with TAG like the observers
        // here, and then binds its own views.
        presenter = new AnalysisMainLactationHelper(this, 1);
        presenter.initRxJavaKey(TAG);
        presenter.bindViews();

    }

    private void exitToCalendar() {
        ExtendOperationController.getInstance().dispatch(-202, "");
        if (resultListener != null) resultListener.onResult(0);
        ExtendOperationController.getInstance().dispatch(-102, "notify_switch2calendar_clear_top");
        finish();
    }

    private void gotoLactationTab(int mode) {
        Intent intent = new Intent(this, LactationActivity.class);
        intent.putExtra("tab_from_empty", mode);
        startActivity(intent);

    }

    // This screen handles no clicks of its own.
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four collaborators are created before initIntentData and initUI, because initLogic
        // and the loaders use them.
        weiyangController = new LactationAnalysisWeiyangController();
        qinweiController = new LactationQinweiAnalysisController();
        pingweiController = new LactationWeiyangAnalysisController();
        lactationDataManager = new LactationController(AppContextHolder.getContext());
        // Reads babyId before initLogic passes it to initCurrentBaby.
        initIntentData();
        initUI();
        initLogic();
        // Runs after initUI, because it attaches listeners to the views found there.
        setChartListeners();
        View titleView = findViewById(R.id.rl_lactation_head_layout);
        // The cast assumes the header's parent is a LinearLayout; any other parent throws
        // ClassCastException. Only the top margin is changed, to 0.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = 0;
        titleView.setLayoutParams(titleParams);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, and a null intent leaves babyId at its default of 0.
            babyId = intent.getLongExtra("babyId", 0);
        }
    }

    private void initLogic() {
        // Resolves the baby once and hands the same model to all three controllers before onFinish
        // starts checkDataAndLoad. Every later check and chart depends on that order.
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {//此处在子线程
                BabyModel babyModel = lactationDataManager.initCurrentBaby(babyId);
                pingweiController.setCurrentBaby(babyModel);
                qinweiController.setCurrentBaby(babyModel);
                weiyangController.setCurrentBaby(babyModel);
                return null;
            }

            @Override
            public void onFinish(Object result) {//此处在主线程
                checkDataAndLoad();
            }
        });
    }

    /**
     * False uses GONE rather than INVISIBLE, so hidden sections take no layout space.
     */
    private void setViewsVisible(boolean visible, View... view) {
        for (View tempView : view) {
            tempView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The static callback would otherwise keep a reference beyond this screen's life.
        resultListener = null;
        // Passes TAG, the key given to every KeyedObserver here and to the presenter's
        // initRxJavaKey.
        DisposableManager.getInstance().dispose(TAG);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view updates below run there. Only events of type 2 are
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(LactationDataEvent event) {
        if (event.type == 2) {
            // presenter is assigned in initUI, so the check covers an event delivered while it is
            // still null.
            if (presenter != null) {
                presenter.loadHeadStatus();
            }
            loadHealthAnalysis();
            // Runs the empty check again, which either shows the empty state or rebuilds every
            // chart from the start of the chain.
            checkDataAndLoad();
        }
    }
}
