/*
 * Binds the menstrual flow row of the period cycle report: a title, an optional suggestion text, a
 * stacked column chart of flow per day, and either a prompt to enter an age or a chart comparing
 * flow with the same age group. convert drives the whole row: it fills the texts, calls
 * drawFlowChart when chart data exists, then calls bindAgeInput, which picks the prompt or
 * bindAgeChart/drawAgeChart depending on whether a birthday is stored. Both chart builders share
 * the same axis setup, use chartLabels for five flow levels and pixelMargin as the value text
 * size, and finish with applyViewport. onClick routes through ClickAspect via
 * FlowDelegateClickClosure.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportFlowModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSublModel;
import com.quavolix.calendar.controller.CalendarController2;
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
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import formatter.ColumnLabelFormatter;

/**
 * 经期周期报告 经期流量中推荐
 */
public class PeriodCycleFlowDelegate extends AMultiAdapterDelegate implements View.OnClickListener {
    /**
     * Static onClick signature, filled by initJoinPoints in the static block further down. Static
     * initializers run in textual order, and this field has no initializer that could overwrite
     * it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * 5dp converted to pixels once per delegate. Despite the name, it is passed as the column
     * value text size in both charts.
     */
    private int pixelMargin;
    /**
     * Labels for the five flow levels. They become bottom-axis ticks 1 to 5 (tick 0 has an empty
     * label), so the array must hold at least five entries or both axis loops throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] chartLabels = {DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_1), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_2), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_3), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_4), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_5)};

    public PeriodCycleFlowDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        pixelMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5.0F);
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Items of any other type are left unbound.
        if (item instanceof PeriodCycleReportModel) {
            PeriodCycleReportModel model = (PeriodCycleReportModel) item;
            //标题
            holder.setText(R.id.tv_chart_title, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_6));
            //图表建议
            if (!StringUtils.isEmpty(model.getSuggestStr())) {
                // Both branches set visibility explicitly so a recycled holder does not keep the
                // previous item's state. setGone with false collapses the container when there is
                // no suggestion.
                holder.setVisible(R.id.fl_suggest, true);
                SuggestExtendableTextView suggestExtendableTextView = (SuggestExtendableTextView) holder
                        .getView(R.id.chart_tv_suggest);
                suggestExtendableTextView.setText(model.getSuggestStr());
            } else {
                holder.setGone(R.id.fl_suggest, false);
            }
            MeetMultipleColumnsChartView flow_chart = holder.getView(R.id.flow_chart);
            // This non-empty check is also drawFlowChart's precondition, because that method reads
            // ylist.get(0) to pick the bar width.
            if (model.getChartModelList() != null && model.getChartModelList().size() > 0) {
                flow_chart.setVisibility(View.VISIBLE);
                drawFlowChart(model.getChartModelList(), flow_chart);
            } else {
                flow_chart.setVisibility(View.GONE);
            }
            // Runs on every bind, whether or not the flow chart was drawn.
            bindAgeInput(holder, model);
        }
    }


    /**
     * Builds the JoinPoint and lets ClickAspect wrap the click. FlowDelegateClickClosure's run
     * then calls onClickAdvice with the same state array.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 点击事件交由切面处理，再由闭包调用原方法体
            aspect.aroundClick(new FlowDelegateClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables leave unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_flow_menorrhalgia;
    }

    /**
     * 年龄输入框
     *
     * @param model
     */
    private void bindAgeInput(BaseViewHolder holder, PeriodCycleReportModel model) {
        // An empty birthday string from the config provider means no age is known. In that case
        // the prompt is shown and the comparison background and chart are collapsed; otherwise the
        // prompt is collapsed and bindAgeChart decides what to show.
        if (StringUtils.isEmpty(CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime())) {
            holder.setVisible(R.id.rl_no_age_content, true);
            holder.setText(R.id.tv_no_age_hint, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_9));
            holder.setGone(R.id.rl_age_com_bg, false);
            holder.setGone(R.id.age_comparison_chart, false);
            // A new listener is attached on each bind. Its onClickAdvice opens the birthday
            // picker.
            holder.getView(R.id.tv_input_age).setOnClickListener(new AgeInputClickListener(this));
            // Exposure tracking is best effort. Any exception, including a ClassCastException when
            // mAdapter is not a PeriodCycleReportAdapter, is printed and binding continues.
            try {
                PeriodCycleReportController.getInstance().trackItemExposure(holder.getView(R.id.rl_no_age_content), ((PeriodCycleReportAdapter) mAdapter).getActivity(), 1,"txsr", -1);
                PeriodCycleReportController.getInstance().trackExposure(holder.getView(R.id.tv_input_age), ((PeriodCycleReportAdapter) mAdapter).getActivity(), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setGone(R.id.rl_no_age_content, false);
            bindAgeChart(holder, model);
        }
    }

    /**
     * 同年龄经期流量对比
     * @param holder
     * @param model
     */
    private void bindAgeChart(BaseViewHolder holder, PeriodCycleReportModel model){
        // The comparison block appears only when the flow model and its data list are non-null and
        // non-empty; otherwise ll_age_chart is collapsed.
        BigDataHealthReportFlowModel bigDataHealthReportFlowModel = model.getBigDataHealthReportFlowModel();
        if (bigDataHealthReportFlowModel != null && bigDataHealthReportFlowModel.getData() != null && bigDataHealthReportFlowModel.getData().size() > 0){
            holder.setVisible(R.id.ll_age_chart, true);
            // The no-age branch of bindAgeInput collapses these two views, so a recycled holder
            // needs them made visible again here.
            holder.setVisible(R.id.rl_age_com_bg, true);
            holder.setVisible(R.id.age_comparison_chart, true);
            holder.setText(R.id.tv_age_chart_title, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_10));
            // The note is built as prefix + count + suffix; for example, a sample_num of 120 gives
            // string_11, then "120", then string_12. A count of zero or below hides the note.
            if(bigDataHealthReportFlowModel.getSample_num() > 0){
                holder.setVisible(R.id.tv_age_chart_demo, true);
                holder.setText(R.id.tv_age_chart_demo, DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_11) + bigDataHealthReportFlowModel.getSample_num() + DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_12));
            }else {
                holder.setGone(R.id.tv_age_chart_demo, false);
            }
            drawAgeChart(bigDataHealthReportFlowModel.getData(),(MeetMultipleColumnsChartView) holder.getView(R.id.age_comparison_chart));
        }else {
            holder.setGone(R.id.ll_age_chart, false);
        }
    }

    /**
     * 年龄段经期流量对比柱状图
     * @param ylist
     * @param ChartView
     */
    private void drawAgeChart(List<BigDataHealthReportSublModel> ylist, MeetMultipleColumnsChartView ChartView){
        // Unlike drawFlowChart, each entry becomes a single-column series. Its value comes from
        // getValue with flag 1 and the fixed colour index 1, and its label uses the entry's own
        // getDay rather than its position.
        ChartView.setShowUnRecordIcon(false);
        //顶部图表数据
        List yAxisValues = new ArrayList();
        List labels = new ArrayList();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();

        List<ChartSeries> chartSeriesList = new ArrayList<ChartSeries>();

        // One series per entry at x position z, so entries plot at 0 to n-1 in list order. An
        // empty list produces no series, and nothing here reads element 0.
        int ylistsize = ylist.size();
        for (int z = 0; z < ylistsize; z++) {
            BigDataHealthReportSublModel model = ylist.get(z);
            String xValues = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_7) + UnitTextFormatter.Companion.formatDays(model.getDay());
            labels.add(xValues);
            yAxisValues.add(0f);
            List<ColumnValue> pointValues = new ArrayList<ColumnValue>();

            ColumnValue columnValue = new ColumnValue(model.getValue());
            columnValue.setValueFlag(1);
            columnValue.setTextColor(PeriodCycleReportController.getFlowTextColor(1));
            columnValue.setBackgroundColor(PeriodCycleReportController.getFlowBackgroundColor(1));
            pointValues.add(columnValue);

            ChartSeries chartSeries = new ChartSeries();
            chartSeries.setStacked(true);
            chartSeries.setFilled(true);
            // The x positions and labels go to axisLeftValue, whose labels are hidden further
            // down.
            axisXValues.add(new AxisValue(z).setLabel(xValues));

            ColumnLabelFormatter columnLabelFormatter = new ColumnLabelFormatter(2);
            chartSeries.setRenderer(columnLabelFormatter);
            chartSeriesList.add(chartSeries.setPoints(pointValues));
        }
        ChartView.setAxisMargin(8);//设置横轴与柱状的间距
        ChartView.setAxisVerticalCenter(true);//设置横轴前半格子中间开始画柱状图
        ChartView.setValueToDrawOffsetIndex(1);
        ChartView.setDashDrawAxisLines(true);


        AxisModel axisLeftValue = new AxisModel();
        AxisModel axisBottom = new AxisModel();

        List<AxisValue> axisYBottomValues = new ArrayList<AxisValue>();
        // Builds level ticks 0 to 5: tick 0 gets an empty label and tick i gets chartLabels[i -
        // 1].
        for (int i = 0; i < 6; ++i) {
            if (i == 0) {
                axisYBottomValues.add(new AxisValue(i).setLabel(""));
            } else {
                axisYBottomValues.add(new AxisValue(i).setLabel(chartLabels[i - 1]));
            }
        }
        axisBottom.setValues(axisYBottomValues);

        axisLeftValue.setValues(axisXValues);
        axisLeftValue.setLabelColor(Color.parseColor("#999999"));
        // Labels are hidden on both axes, so the label lists only show if showLabels is switched
        // on.
        axisLeftValue.setShowLabels(false);
        axisLeftValue.setLabelTextSize(10);
        axisBottom.setInside(true); // 设置Y轴的刻度在内部、外部显示
        axisBottom.setLabelRotation(Color.parseColor("#E9E9E9"));
        axisBottom.setPrecision(2);
        axisBottom.setAxisName(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_3));
        axisBottom.setShowLabels(false);
        axisBottom.setLabelColor(Color.parseColor("#999999"));
        axisBottom.setLabelTextSize(10);

        BarChartConfig barChartConfig = new BarChartConfig();

        barChartConfig.setSeries(chartSeriesList);
        // Fixed width for single columns; drawFlowChart widens it when a day has stacked segments.
        float barWidth = 0.375f;
        barChartConfig.setBarWidth(barWidth);
        barChartConfig.setValueTextSize(pixelMargin);
        barChartConfig.setLeftAxis(axisLeftValue);
        barChartConfig.setBottomAxis(axisBottom);

        ChartView.setZoomEnabled(false);
        ChartView.setColumnChartData(barChartConfig);
        ChartView.setValueSelectionEnabled(true);
        ChartView.setCurrentSelectedColor(Color.parseColor("#FF4D88"));

        // Six x positions are visible, one more than the flow chart shows.
        int showCount = 6;
        applyViewport(ChartView,showCount);
    }

    /**
     * The outer list index z is the day, labelled z + 1 so the first entry reads as day 1. Each
     * inner list is that day's stack of segments, with one ColumnValue per segment in a single
     * stacked series.
     */
    private void drawFlowChart(List<List<PCRSubChartModel>> ylist, MeetMultipleColumnsChartView ChartView) {
        ChartView.setShowUnRecordIcon(false);
        //顶部图表数据
        List yAxisValues = new ArrayList();
        List labels = new ArrayList();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();

        List<ChartSeries> chartSeriesList = new ArrayList<ChartSeries>();

        int ylistsize = ylist.size();
        for (int z = 0; z < ylistsize; z++) {
            List<PCRSubChartModel> list = ylist.get(z);
            String xValues = DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_7) + UnitTextFormatter.Companion.formatDays(z + 1);
            labels.add(xValues);
            yAxisValues.add(0f);
            int listsize = list.size();
            List<ColumnValue> pointValues = new ArrayList<ColumnValue>();
            ChartSeries chartSeries = new ChartSeries();
            for (int i = 0; i < listsize; i++) {
                PCRSubChartModel pcrSubChartModel = list.get(i);
                int valueFlag = 0;
                int value = 0;
                // Flag 1 marks a recorded value from getValue; flag 0 marks the fallback from
                // getDefualValue.
                valueFlag = pcrSubChartModel.isHasValue() ? 1 : 0;
                if (pcrSubChartModel.isHasValue()) {
                    value = pcrSubChartModel.getValue();
                } else {
                    value = pcrSubChartModel.getDefualValue();
                }

                ColumnValue columnValue = null;
                // With several segments, each segment takes the colour pair for its index i. A
                // lone segment always uses index 1, the same colours as the age chart.
                if (listsize > 1) {
                    columnValue = new ColumnValue(value);
                    columnValue.setValueFlag(valueFlag);

                    columnValue.setTextColor(PeriodCycleReportController.getFlowTextColor(i));
                    columnValue.setBackgroundColor(PeriodCycleReportController.getFlowBackgroundColor(i));

                    columnValue.setLabelTextColor(PeriodCycleReportController.getSymptomTextColor(i));
                    columnValue.setLabelBackgroundColor(PeriodCycleReportController.getSymptomBackgroundColor(i));
                    pointValues.add(columnValue);
                } else {
                    columnValue = new ColumnValue(value);
                    columnValue.setValueFlag(valueFlag);

                    columnValue.setTextColor(PeriodCycleReportController.getFlowTextColor(1));
                    columnValue.setBackgroundColor(PeriodCycleReportController.getFlowBackgroundColor(1));

                    columnValue.setLabelTextColor(PeriodCycleReportController.getSymptomTextColor(1));
                    columnValue.setLabelBackgroundColor(PeriodCycleReportController.getSymptomBackgroundColor(1));
                    pointValues.add(columnValue);

                }

            }

            chartSeries.setStacked(true);
            chartSeries.setFilled(true);
            axisXValues.add(new AxisValue(z).setLabel(xValues));

            ColumnLabelFormatter columnLabelFormatter = new ColumnLabelFormatter(2);
            chartSeries.setRenderer(columnLabelFormatter);
            chartSeriesList.add(chartSeries.setPoints(pointValues));
        }
        ChartView.setAxisMargin(8);//设置横轴与柱状的间距
        ChartView.setAxisVerticalCenter(true);//设置横轴前半格子中间开始画柱状图
        ChartView.setValueToDrawOffsetIndex(1);
        ChartView.setDashDrawAxisLines(true);


        AxisModel axisLeftValue = new AxisModel();
        AxisModel axisBottom = new AxisModel();

        List<AxisValue> axisYBottomValues = new ArrayList<AxisValue>();
        for (int i = 0; i < 6; ++i) {
            if (i == 0) {
                axisYBottomValues.add(new AxisValue(i).setLabel(""));
            } else {
                axisYBottomValues.add(new AxisValue(i).setLabel(chartLabels[i - 1]));
            }
        }
        axisBottom.setValues(axisYBottomValues);

        axisLeftValue.setValues(axisXValues);
        axisLeftValue.setLabelColor(Color.parseColor("#999999"));
        axisLeftValue.setShowLabels(false);
        axisLeftValue.setLabelTextSize(10);
        axisBottom.setInside(true); // 设置Y轴的刻度在内部、外部显示
        axisBottom.setLabelRotation(Color.parseColor("#E9E9E9"));
        axisBottom.setPrecision(2);
        axisBottom.setAxisName(DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_3));
        axisBottom.setShowLabels(false);
        axisBottom.setLabelColor(Color.parseColor("#999999"));
        axisBottom.setLabelTextSize(10);

        BarChartConfig barChartConfig = new BarChartConfig();

        barChartConfig.setSeries(chartSeriesList);
        float barWidth = 0.375f;
        // The width is chosen from the first day only. For example, three segments on day one give
        // 0.65, while one segment (or none) keeps 0.375. This read is why convert requires a
        // non-empty list.
        if (ylist.get(0).size() > 1) {
            barWidth = 0.65f;
        }
        barChartConfig.setBarWidth(barWidth);
        barChartConfig.setValueTextSize(pixelMargin);
        barChartConfig.setLeftAxis(axisLeftValue);
        barChartConfig.setBottomAxis(axisBottom);

        ChartView.setZoomEnabled(false);
        ChartView.setColumnChartData(barChartConfig);
        ChartView.setValueSelectionEnabled(true);
        ChartView.setCurrentSelectedColor(Color.parseColor("#FF4D88"));

        // Five x positions are visible, against six in drawAgeChart.
        int showCount = 5;
        applyViewport(ChartView,showCount);
    }

    /**
     * Fixes the vertical range to the flow levels and sizes the horizontal window to showCount
     * positions. For example, with showCount 5 a maximum viewport of 0..3 is narrower than 5, so
     * it becomes -0.5..4.5 and the current viewport equals it. A maximum of 0..8 keeps its width,
     * and because 8 > 5 the current viewport becomes -1..5, showing the start.
     */
    public void applyViewport(MeetMultipleColumnsChartView ChartView,float showCount) {
        Viewport rightViewport = new Viewport(ChartView.getMaximumViewport());

        // 左侧预留出来0.5个格子
        Viewport leftViewport = new Viewport(rightViewport);
        float maxRight = leftViewport.right;
        // Top 5 and bottom 0 match the 0 to 5 level ticks that both charts build.
        leftViewport.top = 5;
        leftViewport.bottom = 0;
        if (maxRight - leftViewport.left < showCount) {
            //设置右边预留0.5的格子给选中的泡泡显示
            leftViewport.left = -0.5f;
            leftViewport.right = showCount - 0.5f;
            // After widening, maxRight equals showCount, so the maxRight > showCount branch below
            // cannot run in the same call.
            maxRight = showCount;
        }
        ChartView.setMaximumViewport(leftViewport);


        Viewport value = new Viewport(leftViewport);
        if (maxRight > showCount) {
            value.right = showCount;
            value.left = -1;
        }
        ChartView.setCurrentViewport(value);
    }

    // onClick 的原方法体，由切面通过闭包调用
    static final void onClickAdvice(PeriodCycleFlowDelegate delegate, View view, JoinPoint joinPoint) {
    }

    static {
        // Must run before any onClick, because onClickJoinPoint stays null until it does.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleFlowDelegate.java", PeriodCycleFlowDelegate.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFlowDelegate", "android.view.View", "view", "", "void"), 57);
    }

    @Override
    public int getItemType() {
        // Row type 7; PeriodCycleIntelligentPredictionDelegate returns 6, so the two stay
        // distinct.
        return 7;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable escape as it is.
        throw (T) thrown;
    }
}
