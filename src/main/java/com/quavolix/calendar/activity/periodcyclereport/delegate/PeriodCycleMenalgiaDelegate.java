/*
 * Binds the menstrual pain card of the cycle report list: a title, an optional suggestion text, a
 * per-day bar chart, an age comparison block and an optional health-test banner. convert is the
 * entry point and toggles each section. It calls drawFlowChart, bindAgeSection and bindHealthTest,
 * which in turn use drawAgeChart and the shared setChartViewport. A banner click goes through
 * onClick into an AspectJ around advice whose closure calls handleHealthTestIconClick. The age
 * prompt gets an InputAgeClickListener that reads this delegate's adapter and chartTitle. Each
 * branch sets visibility explicitly because a recycled holder keeps the previous item's state.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportFlowModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSublModel;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.PCRSubChartModel;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.view.SuggestExtendableTextView;
import com.quavolix.chartview.meet.MeetMultipleColumnsChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;
import formatter.ColumnLabelFormatter;
import app.AppContextHolder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经期痛经Delegate
 *
 */
public class PeriodCycleMenalgiaDelegate extends AMultiAdapterDelegate implements View.OnClickListener {

    /**
     * Static part of the join point handed to the click advice; the static initializer sets it
     * once, before any instance can receive a click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Localized Y-axis labels for flow chart levels 1 to 5; the fifth string is also used as that
     * axis's max label.
     */
    private String[] axisLabels = {DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_1), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_2), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_3), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_4), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_5)};
    /**
     * Labels for age chart Y values 20 to 100 in steps of 20: index i-1 serves value 20*i. The
     * trailing comma adds no element.
     */
    private String[] percentLabels = {"20%", "40%", "60%", "80%", "100%",};
    /**
     * Package-private because InputAgeClickListener passes it to the birthday picker; it is also
     * the card title and the exposure label of the age prompt.
     */
    String chartTitle = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_14);
    /**
     * Column corner radius shared by both charts, converted from 5 dp once per delegate using the
     * application context.
     */
    private final int barRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5.0F);

    static {
        initJoinPoints();
    }

    public PeriodCycleMenalgiaDelegate(RecyclerView.Adapter adapters) {
        super(adapters);
    }

    // AspectJ join point for the woven onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleMenalgiaDelegate.java", PeriodCycleMenalgiaDelegate.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleMenalgiaDelegate",
                        "android.view.View", "view", "", "void"), 68);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_flow_menorrhalgia;
    }

    @Override
    public int getItemType() {
        return 8;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items of any other class are skipped without touching the holder, so its views keep
        // whatever the last bind set.
        if (!(item instanceof PeriodCycleReportModel)) {
            return;
        }
        PeriodCycleReportModel model = (PeriodCycleReportModel) item;
        helper.setText(R.id.tv_chart_title, chartTitle);
        //电光火石的提醒
        if (!StringUtils.isEmpty(model.getSuggestStr())) {
            // setVisible(true) restores a box that an earlier bind removed; setGone(false) takes
            // it out of layout, so a card without a suggestion collapses.
            helper.setVisible(R.id.fl_suggest, true);
            SuggestExtendableTextView tvSug = helper.getView(R.id.chart_tv_suggest);
            tvSug.setText(model.getSuggestStr());
        } else {
            helper.setGone(R.id.fl_suggest, false);
        }

        //隐藏上次经期的那些东西
        helper.setGone(R.id.view_last_cycle, false);
        helper.setGone(R.id.tv_last_cycle, false);
        helper.setGone(R.id.view_last_weijilu, false);

        //画柱状图
        MeetMultipleColumnsChartView cv_chart = helper.getView(R.id.flow_chart);
        // The chart is drawn only for a non-null, non-empty list. drawFlowChart also needs each
        // inner list to hold at least one entry.
        if (model.getChartModelList() != null && model.getChartModelList().size() > 0) {
            cv_chart.setVisibility(View.VISIBLE);
            drawFlowChart(model.getChartModelList(), cv_chart);
        } else {
            cv_chart.setVisibility(View.GONE);
        }
        bindAgeSection(helper, model);
        bindHealthTest(model, helper);
    }

    /**
     * Does not handle the click directly: it wraps it in a join point and a HealthTestClickClosure
     * for AspectJFix.aroundClick. handleHealthTestIconClick runs only if that advice proceeds.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order this, view, join point must match the indices that
            // HealthTestClickClosure.run casts.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new HealthTestClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice propagates unchanged, checked ones included, rather
            // than being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Ignores every view except the health-test image. For that image it opens the health-test
     * home page in the pure web route and records a tools click with second argument 2; the
     * exposure callback uses 1.
     */
    static final void handleHealthTestIconClick(PeriodCycleMenalgiaDelegate delegate, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.iv_health_test) {
            // The query is appended after a literal ?, so the base URL from HEALTHTEST_HOME is
            // expected to carry no query string of its own.
            String url = CalendarApiUrl.HEALTHTEST_HOME.getUrl() + "?project_id=57&from=1";
            HashMap<String, Object> urlKeyValueMap = new HashMap<>(2);
            urlKeyValueMap.put("url", url);
            Router.getInstance().open("oblatia:///web/pure", urlKeyValueMap);
            BiStatisticsController.getInstance().recordToolsClick(57, 2);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void trackHealthTestExposure(View typeSelectLayout, Activity activity, BaseViewHolder helper) {
        try {
            AnalyticsAgent.trackClick(typeSelectLayout, ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setExposureKey("report_healthView_exposure" + activity.hashCode() + helper.getAdapterPosition())
                    .setEnabled(true)
                    .setCheckVisible(true)
                    .setPosition(helper.getAdapterPosition())
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public boolean onInterpectExposure(String key, BiEntity exposureEntity) {
                            return false;
                        }

                        @Override
                        public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {
                            BiStatisticsController.getInstance().recordToolsClick(57, 1);
                        }
                    }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the birthday prompt when the config provider returns an empty birthday; otherwise it
     * hides the prompt and hands off to bindAgeChart.
     */
    private void bindAgeSection(BaseViewHolder helper, PeriodCycleReportModel model) {
        if (StringUtils.isEmpty(CalendarController2.getInstance()
                .getConfigProvider().getUserBirthdayTime())) {
            helper.setVisible(R.id.rl_no_age_content, true);
            helper.setGone(R.id.rl_age_com_bg, false);
            helper.setGone(R.id.age_comparison_chart, false);
            helper.setText(R.id.tv_no_age_hint, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_10));
            // Each bind attaches a fresh listener, which replaces the previous one. The listener
            // holds this delegate so it can reach the adapter's activity and chartTitle.
            helper.getView(R.id.tv_input_age)
                    .setOnClickListener(new InputAgeClickListener(this));
            PeriodCycleReportController.getInstance().trackExposure(helper.getView(R.id.tv_input_age), ((PeriodCycleReportAdapter) mAdapter).getActivity(), chartTitle);
        } else {//有年龄去显示图表信息
            helper.setGone(R.id.rl_no_age_content, false);
            bindAgeChart(helper, model);
        }
    }

    /**
     * The comparison chart and its background appear only when the flow model exists and has a
     * non-empty data list; otherwise both are removed from layout.
     */
    private void bindAgeChart(BaseViewHolder helper, PeriodCycleReportModel model) {
        BigDataHealthReportFlowModel bigDataHealthReportFlowModel = model.getBigDataHealthReportFlowModel();
        if (bigDataHealthReportFlowModel != null && bigDataHealthReportFlowModel.getData() != null && bigDataHealthReportFlowModel.getData().size() > 0) {
            helper.setVisible(R.id.rl_age_com_bg, true);
            helper.setVisible(R.id.age_comparison_chart, true);
            helper.setText(R.id.tv_age_chart_title, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_11));
            // The sample line is prefix string + count + suffix string; for example, 1200 gives
            // string_12 + "1200" + string_13. A count of 0 or less hides the line.
            if (bigDataHealthReportFlowModel.getSample_num() > 0) {
                helper.setVisible(R.id.tv_age_chart_demo, true);
                helper.setText(R.id.tv_age_chart_demo, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_12) + bigDataHealthReportFlowModel.getSample_num() + DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_13));
            } else {
                helper.setGone(R.id.tv_age_chart_demo, false);
            }
            drawAgeChart(bigDataHealthReportFlowModel.getData(), (MeetMultipleColumnsChartView) helper.getView(R.id.age_comparison_chart));
        } else {
            helper.setGone(R.id.rl_age_com_bg, false);
            helper.setGone(R.id.age_comparison_chart, false);
        }
    }
    /**
     * Builds one single-column stacked series per age bucket on a 0 to 100 percent Y axis, then
     * sets the viewport to at least six slots wide and exactly 100 high.
     */
    private void drawAgeChart(List<BigDataHealthReportSublModel> chartModelList, MeetMultipleColumnsChartView cvChart) {
        cvChart.setShowUnRecordIcon(false);
        List<Float> startXs = new ArrayList<>();
        List<String> axisTexts = new ArrayList<>();
        List<AxisValue> axisValueList = new ArrayList<>();
        List<ChartSeries> barData = new ArrayList<>();
        int size = chartModelList.size();
        for (int i = 0; i < size; i++) {
            BigDataHealthReportSublModel subModel = chartModelList.get(i);
            String label = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_8) + UnitTextFormatter.Companion.formatDays(subModel.getDay());
            axisTexts.add(label);
            startXs.add(0f);
            ChartSeries series1 = new ChartSeries();
            List<ColumnValue> columnValueList1 = new ArrayList<>();
            // Values above 100 are capped to the viewport top: for example, 130 draws as 100 while
            // 45 stays 45. Lower values, negatives included, pass through unchanged.
            float value = subModel.getValue() > 100 ? 100 : subModel.getValue();
            ColumnValue value1 = new ColumnValue(value);
            // Every column here gets state 1, unlike drawFlowChart, which marks default-valued
            // columns with 0.
            value1.setState(1);
            value1.setColor(PeriodCycleReportController.getColor(1));
            value1.setSelectedColor(PeriodCycleReportController.getSelectedColor(1));
            columnValueList1.add(value1);
            series1.setStacked(true);
            series1.setFilled(true);
            // X positions are the list indices 0 to size-1. The -0.5 edges in setChartViewport
            // center each one in its slot.
            AxisValue axisValue = new AxisValue(i).setLabel(label);
            axisValueList.add(axisValue);
            ColumnLabelFormatter columnLabelFormatter = new ColumnLabelFormatter(2);
            series1.setRenderer(columnLabelFormatter);
            barData.add(series1.setPoints(columnValueList1));
        }
        cvChart.setAxisMargin(8);
        cvChart.setAxisVerticalCenter(true);
        cvChart.setValueToDrawOffsetIndex(1);
        cvChart.setDashDrawAxisLines(true);
        AxisModel axisXModel = new AxisModel();
        AxisModel axisYModel = new AxisModel();
        List<AxisValue> axisYValueList = new ArrayList<>();
        // Six Y ticks: i = 0 is value 0 labeled 0%, and i = 1..5 is 20*i with percentLabels[i-1];
        // for example, i = 3 gives 60 labeled 60%.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                axisYValueList.add(new AxisValue(i).setLabel("0%"));
            } else {
                axisYValueList.add(new AxisValue((i) * 20).setLabel(percentLabels[i - 1]));
            }
        }
        axisYModel.setValues(axisYValueList);
        axisXModel.setValues(axisValueList);
        axisXModel.setLabelColor(Color.parseColor("#999999"));
        axisXModel.setShowAxisBorder(false);
        axisXModel.setLabelTextSize(10);

        axisYModel.setGridEnabled(true);
        axisYModel.setAxisColor(Color.parseColor("#E9E9E9"));
        axisYModel.setLineWidth(3);
        axisYModel.setMaxLabel("100%");
        axisYModel.setShowAxisBorder(false);
        axisYModel.setLabelColor(Color.parseColor("#999999"));
        axisYModel.setLabelTextSize(10);
        BarChartConfig data = new BarChartConfig();
        data.setSeries(barData);
        data.setColumnRadius(barRadius);
        data.setBarWidth(0.375f);
        data.setBottomAxis(axisXModel);
        data.setLeftAxis(axisYModel);
        cvChart.setZoomEnabled(false);
        cvChart.setColumnChartData(data);
        cvChart.setValueSelectionEnabled(true);
        cvChart.setCurrentSelectedColor(Color.parseColor("#FF4D88"));
        setChartViewport(cvChart, 6f, 100f);
    }

    /**
     * Draws one column per inner list on a 0 to 5 level scale, plotting only the last entry of
     * each list. Columns are labeled by position as the first day, second day and so on.
     */
    private void drawFlowChart(List<List<PCRSubChartModel>> cycleFlowList, MeetMultipleColumnsChartView cvChart) {
        cvChart.setShowUnRecordIcon(false);
        List<Float> startXs = new ArrayList<>();
        List<String> axisTexts = new ArrayList<>();
        List<AxisValue> axisValueList = new ArrayList<>();
        List<ChartSeries> barData = new ArrayList<>();
        int size = cycleFlowList.size();
        for (int i = 0; i < size; i++) {
            List<PCRSubChartModel> subModel = cycleFlowList.get(i);
            // The label counts from 1 while the X value counts from 0, so index 0 is shown as the
            // first day.
            String label =  DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_8) + UnitTextFormatter.Companion.formatDays(i + 1);
            axisTexts.add(label);
            startXs.add(0f);
            int dataLength = subModel.size();
            ChartSeries series1 = new ChartSeries();
            List<ColumnValue> columnValueList1 = new ArrayList<>();
            // An empty inner list makes get(-1) throw, so each list must hold at least one entry.
            PCRSubChartModel chartModelL = subModel.get(dataLength - 1);
            // Entries without a recorded value still draw a column at their default height, but
            // get state 0 instead of 1.
            float value = chartModelL.isHasValue() ? chartModelL.getValue() : chartModelL.getDefualValue();
            ColumnValue value1 = new ColumnValue(value);
            value1.setState(chartModelL.isHasValue() ? 1 : 0);
            value1.setColor(PeriodCycleReportController.getColor(1));
            value1.setSelectedColor(PeriodCycleReportController.getSelectedColor(1));
            value1.setTextColor(PeriodCycleReportController.getTextColor(1));
            value1.setSelectedTextColor(PeriodCycleReportController.getSelectedTextColor(1));
            columnValueList1.add(value1);
            series1.setStacked(true);
            series1.setFilled(true);
            AxisValue axisValue = new AxisValue(i).setLabel(label);
            axisValueList.add(axisValue);
            ColumnLabelFormatter columnLabelFormatter = new ColumnLabelFormatter(2);
            series1.setRenderer(columnLabelFormatter);
            barData.add(series1.setPoints(columnValueList1));
        }
        cvChart.setAxisMargin(8);
        cvChart.setAxisVerticalCenter(true);
        cvChart.setValueToDrawOffsetIndex(1);
        cvChart.setDashDrawAxisLines(true);
        AxisModel axisXModel = new AxisModel();
        AxisModel axisYModel = new AxisModel();
        List<AxisValue> axisYValueList = new ArrayList<>();
        // Y ticks sit at integer levels 0 to 5: level 0 has an empty label, and levels 1 to 5 take
        // axisLabels[0] to axisLabels[4].
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                axisYValueList.add(new AxisValue(i).setLabel(""));
            } else {
                axisYValueList.add(new AxisValue(i).setLabel(axisLabels[i - 1]));
            }
        }
        axisYModel.setValues(axisYValueList);
        axisXModel.setValues(axisValueList);
        axisXModel.setLabelColor(Color.parseColor("#999999"));
        axisXModel.setShowAxisBorder(false);
        axisXModel.setLabelTextSize(10);

        axisYModel.setGridEnabled(true);
        axisYModel.setAxisColor(Color.parseColor("#E9E9E9"));
        axisYModel.setLineWidth(3);
        axisYModel.setMaxLabel(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_5));
        axisYModel.setShowAxisBorder(false);
        axisYModel.setLabelColor(Color.parseColor("#999999"));
        axisYModel.setLabelTextSize(10);
        BarChartConfig data = new BarChartConfig();
        data.setSeries(barData);
        data.setBarWidth(0.3f);
        data.setColumnRadius(barRadius);
        data.setBottomAxis(axisXModel);
        data.setLeftAxis(axisYModel);
        cvChart.setZoomEnabled(false);
        cvChart.setColumnChartData(data);
        cvChart.setValueSelectionEnabled(true);
        cvChart.setCurrentSelectedColor(Color.parseColor("#FF4D88"));
        // The viewport spans at least five column slots and exactly levels 0 to 5, matching the
        // tick values.
        setChartViewport(cvChart, 5f, 5f);
    }

    /**
     * Copies the chart's maximum viewport and pins its Y range to 0..defaultTop. When the data is
     * narrower than defaultRight slots, it widens the range to that many. The visible window is
     * the whole maximum viewport, or only the first slots when the data is wider.
     */
    public void setChartViewport(MeetMultipleColumnsChartView cvChart, float defaultRight, float defaultTop) {
        Viewport maxViewport = new Viewport(cvChart.getMaximumViewport());
        Viewport mViewport = new Viewport(maxViewport);
        float originRight = mViewport.right;
        float originLeft = mViewport.left;
        mViewport.top = defaultTop;
        mViewport.bottom = 0;
        // Example with defaultRight 5 and a narrower range: the range becomes -0.5..4.5, five
        // slots centered on 0..4. originRight becomes 5, so the narrowing step below is skipped.
        if (originRight - originLeft < defaultRight) {
            mViewport.left = -0.5f;
            mViewport.right = defaultRight - 0.5f;
            originRight = defaultRight;
        }
        cvChart.setMaximumViewport(mViewport);
        Viewport currentViewport = new Viewport(mViewport);
        // Wide data keeps its full range as the scroll limit but opens at the start: with a
        // maximum right of 7.5 and defaultRight 5, the view shows -1..5.
        if (originRight > defaultRight) {
            currentViewport.right = defaultRight;
            currentViewport.left = -1;
        }
        cvChart.setCurrentViewport(currentViewport);
    }

    /**
     * Shows the divider, text and banner when the model requests the health test, then wires the
     * click and exposure tracking; otherwise it removes all three from layout.
     */
    private void bindHealthTest(PeriodCycleReportModel model, BaseViewHolder helper) {
        if (model.isShowMenalgiaHealthyTest()) {
            helper.setVisible(R.id.ht_line, true);
            helper.setVisible(R.id.tv_health_test, true);
            helper.setVisible(R.id.iv_health_test, true);
            SuggestExtendableTextView textView = (SuggestExtendableTextView) helper.getView(R.id.tv_health_test);
            textView.setHealthTestText(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleMenalgiaDelegate_string_7));
            helper.setBackgroundRes(R.id.iv_health_test, R.drawable.banner_1);
            ImageView imageView = helper.getView(R.id.iv_health_test);
            // Banner clicks return to this delegate's onClick, which routes them through the
            // aspect to handleHealthTestIconClick.
            helper.setOnClickListener(R.id.iv_health_test, this);
            trackHealthTestExposure(imageView, ((PeriodCycleReportAdapter) mAdapter).getActivity(), helper);
        } else {
            helper.setGone(R.id.ht_line, false);
            helper.setGone(R.id.tv_health_test, false);
            helper.setGone(R.id.iv_health_test, false);
        }
    }

}
