/*
 * Shared page for a single symptom on the summary screen. initView finds the widgets and creates
 * the health-knowledge helper, then loadSymptomData parses the symptom JSON from summaryModel to
 * fill the text card, the half-year trend chart and the peer section. The peer pie chart is built
 * by buildPieChartData inside a TaskGroupHelper task. That method also fills indicatorModels and
 * pieSummaryText, which showPieChart reads in onFinish, so the build must come before the display.
 * Subclasses supply only the symptom type, icon and name, and the type selects both the matching
 * big-data entry and the statistics view setup.
 */
package com.quavolix.calendar.summary.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import app.AppContextHolder;
import app.event2.HealthReportHolder;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthSummarySymptomModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthSummarySymptomSubModel;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.CalendarProviderController.PeriodStatus;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.summary.controller.CycleSummaryHelper;
import com.quavolix.calendar.summary.controller.PeerChartController;
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig;
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper;
import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel;
import com.quavolix.calendar.summary.model.SummarySymptomModel;
import com.quavolix.calendar.summary.model.SymptomCycleTimesModel;
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.model.PieChartModel;
import com.quavolix.chartview.model.SymptomCycleChartModel;
import com.quavolix.chartview.view.SymptomHalfYearChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 汇总页症状二级页面基类。
 * 包含症状卡片内容、半年趋势图（SymptomHalfYearChartView）、同龄人饼图，
 * 以及 `SummaryHealthKnowledgeHelper` 的健康知识加载。
 */
public abstract class BaseSymptomFragment extends BaseSummaryFragment {
    /**
     * View references are filled by initUI from the root view and stay null until initView runs.
     */
    protected TextView timeView;
    protected TextView nameView;
    protected TextView contentView;
    protected ImageView iconView;
    protected TextView tipView;
    protected RelativeLayout halfYearRootLayout;
    protected TextView halfYearTimeView;
    protected TextView halfYearTitleView;

    protected TextView sameAgeView;
    protected TextView sameAgeTitleView;

    protected LoadingView peerChartLoading;
    private SummaryPieChartIndicatorLayout pieChartIndicatorLayout;
    protected SymptomHalfYearChartView halfYearChartView;


    /**
     * Created in initUI with this fragment, the root view and the symptom type; the base class
     * reaches it through getKnowledgeHelper for network-retry reloads.
     */
    protected SummaryHealthKnowledgeHelper knowledgeHelper;
    /**
     * Parsed from summaryModel's JSON in loadSymptomData; buildPieChartData produces no slices
     * while it is null.
     */
    protected SummarySymptomModel symptomModel;
    /**
     * Legend entries that buildPieChartData rebuilds alongside the slices and showPieChart hands
     * to the indicator layout. The list is cleared only once matching stage data are found, so
     * otherwise earlier entries remain.
     */
    private ArrayList<SummaryPieChartIndicatorModel> indicatorModels = new ArrayList<>();
    /**
     * Sentence shown above the pie. It is set only when a slice matches the current stage;
     * otherwise it keeps its previous value, which is initially empty.
     */
    private String pieSummaryText = "";

    /**
     * Fills the percentage label, the stage name and the symptom name into a fixed sentence
     * template.
     */
    private String buildSameAgeText(String pct, String periodState, String symptomName) {
        return "你与" + pct + "的同龄人一样，在" + periodState + "记录过" + symptomName;
    }

    /////////--------------------------UI---------------------------//////////################

    private void initUI(View rootView) {
        timeView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_time_tv);
        nameView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_name_tv);
        contentView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_content_tv);
        iconView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_icon_iv);
        tipView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_tip_tv);

        halfYearRootLayout = rootView.findViewById(com.quavolix.calendar.R.id.symptom_half_year_root_v);
        halfYearTimeView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_half_year_time_tv);
        halfYearTitleView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_half_year_title_tv);

        sameAgeView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_same_age_tv);
        sameAgeTitleView = rootView.findViewById(com.quavolix.calendar.R.id.tv_same_age);
        pieChartIndicatorLayout = rootView.findViewById(com.quavolix.calendar.R.id.ll_pie_chart_indicator);
        peerChartLoading = rootView.findViewById(com.quavolix.calendar.R.id.lv_peer_chart);
        halfYearChartView = rootView.findViewById(com.quavolix.calendar.R.id.symptom_half_year_chart_v);
        // Created last, after all views are found, because loadSymptomData calls
        // knowledgeHelper.load right after initUI.
        knowledgeHelper = new SummaryHealthKnowledgeHelper(this, rootView, getSymptomType());
    }

    private List<PieChartModel> buildPieChartData() {
        List<PieChartModel> lists = new ArrayList<>();
        // Reads the cached big-data report; with no report, no new_symptoms, or no entry for this
        // symptom type, the returned list is empty.
        BigDataHealthReportModel data = PeriodCycleReportController.getInstance().getBigDataReport();
        if (data != null) {
            List<BigDataHealthSummarySymptomModel> symptomList = data.getNew_symptoms();
            if (symptomList != null && symptomList.size() > 0) {
                BigDataHealthSummarySymptomModel specialController = null;
                // Takes the first entry whose symptom_type equals this page's type.
                for (BigDataHealthSummarySymptomModel itemModel : symptomList) {
                    if (itemModel.getSymptom_type() == getSymptomType()) {
                        specialController = itemModel;
                        break;
                    }
                }
                if (symptomModel != null && specialController != null && specialController.getData() != null && specialController.getData().size() > 0) {
                    // The stage on the day the symptom was last recorded decides which slice is
                    // highlighted.
                    PeriodStatus nowStatus = CalendarProviderController.getInstance().getPeriodStatus(symptomModel.getLastSymptomCalendar());

                    List<BigDataHealthSummarySymptomSubModel> dataList = CycleSummaryHelper.Companion.sortSymptomsByStage(specialController.getData());
                    // Running sum of the rounded percentages of all earlier slices, used to close
                    // the last slice.
                    float precentTotal = 0;
                    indicatorModels.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        BigDataHealthSummarySymptomSubModel model = dataList.get(i);
                        PieChartModel chartModel = new PieChartModel();
                        float percent = 0L;
                        // 最后一项用 100 减去前面的合计，保证总和为 100%
                        if (i == dataList.size() - 1) {
                            // Example: with sample_num 3 and two earlier stages of 1 user each,
                            // the earlier slices are 33.3 and 33.3, so the last slice is 100 minus
                            // 66.6, rounded to one decimal, 33.4, whatever its own user count.
                            percent = StringUtils.toFloat(DoubleUtil.formatHalfUpFloat(DoubleUtil.subtractFloat(100.0F, precentTotal), DoubleUtil.oneDecimalFormat));
                        } else {
                            // Every other slice is user_num divided by sample_num times 100,
                            // rounded half up to one decimal; for example, 7 of 40 gives 17.5.
                            percent = StringUtils.toFloat(DoubleUtil.formatHalfUpFloat(DoubleUtil.divideFloat(model.getUser_num(), specialController.getSample_num()) * 100.0F, DoubleUtil.oneDecimalFormat));
                        }
                        precentTotal += percent;
                        chartModel.setData(percent);
                        // Only a slice whose stage value equals the current period status is
                        // selected, and the same match sets pieSummaryText below.
                        chartModel.setSelect(nowStatus.getValue() == model.getStage() ? true : false);
                        chartModel.setStartColor(getPieStartColor(model.getStage()));
                        chartModel.setEndColor(getPieEndColor(model.getStage()));
                        // The label is the float's string with a percent sign, such as 17.5%, and
                        // it is reused in the legend and the peer sentence.
                        chartModel.setLabel(chartModel.getData() + "%");
                        chartModel.setLabelBitmap(getPieLabelBitmap(model.getStage()));
                        lists.add(chartModel);

                        SummaryPieChartIndicatorModel indicatorModel = new SummaryPieChartIndicatorModel();
                        // Legend text is the stage name followed by the percentage in parentheses.
                        indicatorModel.setLabel(getPeriodStatusName(model.getStage()) + "(" + chartModel.getLabel() + ")");
                        indicatorModel.setDrawableLeftId(getPieIndicatorDrawable(model.getStage()));
                        indicatorModels.add(indicatorModel);
                        if (chartModel.isSelect()) {
                            pieSummaryText = buildSameAgeText(
                                    chartModel.getLabel(),
                                    nowStatus.getStr(),
                                    getSymptomName()
                            );
                        }
                    }
                }
            }
        }
        return lists;
    }

    /**
     * The count is wrapped in a pink font tag and passed as the first format argument, so the
     * formatted resource text is parsed as HTML.
     */
    private Spanned buildContentCountText(int allTimes, String symptomName) {
        return Html.fromHtml(getString(
                com.quavolix.calendar.R.string.summary_symptom_content_count,
                "<font color = \"#ff4d88\">第" + allTimes + "次</font>",
                symptomName
        ));
    }

    /**
     * Returns raw HTML with the cycle count in a pink font tag; showHalfYearChart parses it with
     * Html.fromHtml.
     */
    private String buildTitleText(@StringRes int stringRes, String count, String symptomName) {
        return getString(
                stringRes,
                "<font color = \"#ff4d88\">" + count + "个周期</font>",
                symptomName
        );
    }

    /**
     * Maps a stage value to its legend dot drawable. Any stage outside the four known ones falls
     * back to the period drawable, as the colour, bitmap and name mappings in this class also do.
     */
    private int getPieIndicatorDrawable(int state) {
        return state == PeriodStatus.PERIOD.getValue() ?
                com.quavolix.calendar.R.drawable.pie_chart_indicator_period_red_8 :
                state == PeriodStatus.SAVE_UP.getValue() ?
                        com.quavolix.calendar.R.drawable.pie_chart_indicator_green_8 :
                        state == PeriodStatus.OVULATION.getValue() ?
                                com.quavolix.calendar.R.drawable.pie_chart_indicator_zise_8 :
                                state == PeriodStatus.SAVE_DOWN.getValue() ?
                                        com.quavolix.calendar.R.drawable.pie_chart_indicator_blue_8 : com.quavolix.calendar.R.drawable.pie_chart_indicator_period_red_8;
    }

    /**
     * Formats as year/month/day without zero padding; Calendar months are zero-based, hence the
     * plus one.
     */
    private String formatDate(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps a stage value to its display name, falling back to the period name for unknown values.
     */
    private String getPeriodStatusName(int state) {
        return state == PeriodStatus.PERIOD.getValue() ? "月经期" :
                state == PeriodStatus.SAVE_UP.getValue() ? "怀孕几率上升期" :
                        state == PeriodStatus.OVULATION.getValue() ? "易孕期" :
                                state == PeriodStatus.SAVE_DOWN.getValue() ? "怀孕几率下降期" : "月经期";
    }

    ////-------------------------------------方法区---------------------------------########
    private void loadSymptomData() {
        // Any exception, such as unparseable JSON, is printed and stops filling the remaining
        // views, which then keep what the layout or earlier steps set.
        try {
            if (summaryModel != null) {
                String obj = summaryModel.getObjectJson();
                // Health knowledge is requested before the JSON is parsed, using the same raw
                // string.
                knowledgeHelper.load(getSymptomType(), obj);
                symptomModel = JSON.parseObject(obj, SummarySymptomModel.class);
                CharSequence recordTime = ((SummaryTextFormatter) SummaryTextFormatter.Companion.getLazyInstance().getValue())
                        .formatDateRange(summaryModel.getRecordTime());
                timeView.setText(recordTime);
                String symptomName = getSymptomName();
                // A null name from the subclass is shown as empty text in the card and the content
                // line.
                if (symptomName == null) {
                    symptomName = "";
                }
                nameView.setText(symptomName);

                // 组成内容文案
                SymptomCycleChartModel chartModel = symptomModel.getNowSymptomCycleTimesModel();
                // Without a current cycle chart model the count defaults to 1, which selects the
                // first-time wording.
                int allTimes = chartModel != null ? chartModel.getAllTimes() : 1;
                if (allTimes == 1) {
                    contentView.setText(Html.fromHtml("<font color =\"#ff4d88\">第一次</font>" +
                            getString(com.quavolix.calendar.R.string.summary_symptom_content_fist, symptomName)));
                } else {
                    contentView.setText(buildContentCountText(allTimes, symptomName));
                }
                // 症状图标
                iconView.setImageResource(getIconRes());
                // tip
                tipView.setText(getString(com.quavolix.calendar.R.string.summary_symptom_content_tip, "" + allTimes));
                tipView.setVisibility(View.GONE);

                //-------------------------半年症状区域-----------------------------------------###################
                List<SymptomCycleTimesModel> cycleTimes = symptomModel.getSymptomCycleTimesModels();
                // The half-year section needs at least two cycles; a null, empty or single-cycle
                // list hides it.
                if (cycleTimes == null || cycleTimes.size() <= 1) {
                    halfYearRootLayout.setVisibility(View.GONE);
                } else {
                    // 显示统计图区域
                    showHalfYearChart(symptomName, cycleTimes);
                }

                //-------------------------饼图区域-----------------------------------------###################
                sameAgeView.setText(getString(com.quavolix.calendar.R.string.summary_symptom_same_age, getSymptomName()));
                loadPeerChart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadPeerChart() {
        // Shows the loading state with the localized loading text before the task runs.
        peerChartLoading.setStatus(111101, DynamicLangController.getPluginString(com.quavolix.calendar.R.string.loading));
        // buildPieChartData runs in onExcute and its list is handed to onFinish. The retry
        // callback given to PeerChartController calls this method again, which restarts the whole
        // cycle.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildPieChartData();
            }

            @Override
            public void onFinish(Object data) {
                // buildPieChartData always returns an ArrayList, possibly empty, so its results
                // pass this check, and an empty list still reaches PeerChartController.
                if (data instanceof ArrayList) {
                    List<PieChartModel> chartData = (List<PieChartModel>) data;
                    // showPieChart reads the pieSummaryText and indicatorModels that
                    // buildPieChartData has just filled, so it must follow the task.
                    showPieChart();
                    PeerChartController.Companion.getInstance().loadPeerChart(
                            getActivity(),chartData,getRootView(),peerChartLoading,new Function1<View,Unit>(){
                                @Override
                                public Unit invoke(View view){
                                    loadPeerChart();
                                    return null;
                                }
                            },BaseSymptomFragment.this,getSymptomType());
                }
            }
        });
    }

    /**
     * True only when CalendarHelper.daysBetween reports exactly one day between the previous
     * cycle's end and this cycle's start.
     */
    private boolean isNextDay(long last, long current) {
        Calendar lastC = Calendar.getInstance();
        lastC.setTimeInMillis(last);

        Calendar currentC = Calendar.getInstance();
        currentC.setTimeInMillis(current);

        int daysBetween = CalendarHelper.daysBetween(lastC, currentC);
        return daysBetween == 1;
    }

    //显示饼图的数据列表
    private void showPieChart() {
        sameAgeTitleView.setText(pieSummaryText);
        if (indicatorModels != null && indicatorModels.size() > 0) {
            pieChartIndicatorLayout.setIndicators(indicatorModels, true);
        }
    }

    // 显示统计图区域
   private void showHalfYearChart(String symptomName, List<SymptomCycleTimesModel> cycleTimes) {
        final int size = cycleTimes.size();
        final long startTime = cycleTimes.get(0).getStartTime();
        final long endTime = cycleTimes.get(size - 1).getEndTime();

        // The range label runs from the model's half-year start to today, not to the last cycle's
        // end.
        halfYearTimeView.setText(formatDate(symptomModel.getHalfYearStartTime()) + "~" + formatDate(Calendar.getInstance().getTimeInMillis()));
        // lastTime starts at 0, so the first cycle is compared against the epoch time rather than
        // against an earlier cycle.
        long lastTime = 0;
        int count = 0;// 连续的次数
        int lastCount = 0;// 最新一次连续的次数
        // count tracks the streak that is still running, made of cycles that each start the day
        // after the previous one ended; lastCount keeps the streak length at the most recent
        // break.
        for (SymptomCycleTimesModel model : cycleTimes) {
            long curStartTime = model.getStartTime();
            if (isNextDay(lastTime, curStartTime)) {
                count++;
            } else {
                lastCount = count;
                count = 0;
            }
            lastTime = model.getEndTime();
        }

       String html;
       // Example: take cycles A, B and C, where B starts the day after A ends but C does not
       // follow B. A resets, B makes count 1, and C copies 1 into lastCount and resets, so the
       // title shows 2 cycles in a row. If C also followed B, count would be 2 and the title would
       // show 3. With no adjacent pair both counters stay 0, and title1 shows the total cycle
       // count.
       if (lastCount > 0 && count == 0) {
           html = buildTitleText(com.quavolix.calendar.R.string.summary_symptom_half_year_title2, String.valueOf(lastCount + 1), symptomName);
       } else if (count > 0) {
           html = buildTitleText(com.quavolix.calendar.R.string.summary_symptom_half_year_title2, String.valueOf(count + 1), symptomName);
       } else {
           html = buildTitleText(com.quavolix.calendar.R.string.summary_symptom_half_year_title1, String.valueOf(cycleTimes.size()), symptomName);
       }
       halfYearTitleView.setText(Html.fromHtml(html));
       // The chart receives the full cycle list from the model, the same list that was passed in
       // as cycleTimes.
       halfYearChartView.setData(symptomModel.getSymptomCycleTimesModels());
    }

    /**
     * Gradient end colour per stage, paired with getPieStartColor; unknown stages use the period
     * colours.
     */
    private int getPieEndColor(int status) {
        return status == PeriodStatus.PERIOD.getValue() ?
                Color.parseColor("#FF94B7") :
                status == PeriodStatus.SAVE_UP.getValue() ?
                        Color.parseColor("#66E1C2") :
                        status == PeriodStatus.OVULATION.getValue() ?
                                Color.parseColor("#BAACFF") :
                                status == PeriodStatus.SAVE_DOWN.getValue() ?
                                        Color.parseColor("#90BEFF") : Color.parseColor("#FF94B7");
    }

    /**
     * Decodes a new bitmap for the slice label on each call, which means once per slice during a
     * pie build.
     */
    private Bitmap getPieLabelBitmap(int status) {
        int resId = status == PeriodStatus.PERIOD.getValue() ?
                com.quavolix.calendar.R.drawable.jkty_fenbu_here_hong :
                status == PeriodStatus.SAVE_UP.getValue() ?
                        com.quavolix.calendar.R.drawable.jkty_fenbu_here_lv :
                        status == PeriodStatus.OVULATION.getValue() ?
                                com.quavolix.calendar.R.drawable.jkty_fenbu_here_zi :
                                status == PeriodStatus.SAVE_DOWN.getValue() ?
                                        com.quavolix.calendar.R.drawable.jkty_fenbu_here_lan : com.quavolix.calendar.R.drawable.jkty_fenbu_here_hong;
        return BitmapFactory.decodeResource(getActivity().getResources(), resId);
    }

    private int getPieStartColor(int status) {
        return status == PeriodStatus.PERIOD.getValue() ? Color.parseColor("#FF709F") :
                status == PeriodStatus.SAVE_UP.getValue() ?
                        Color.parseColor("#33D7AE") :
                        status == PeriodStatus.OVULATION.getValue() ? Color.parseColor("#A390FF") :
                                status == PeriodStatus.SAVE_DOWN.getValue() ?
                                        Color.parseColor("#6BA9FF") : Color.parseColor("#FF709F");
    }

    @Override
    public SummaryHealthKnowledgeHelper getKnowledgeHelper() {
        return knowledgeHelper;
    }

    /**
     * 配置 SA
     */
    @Override
    public void showSummaryView(View surfaveView) {
        // The base call configures the peer chart, and this override adds the symptom detail
        // configuration for the same root view, with the same null guards.
        super.showSummaryView(surfaveView);
        if (summaryModel == null || surfaveView == null) {
            return;
        }
        SummaryGaViewConfig.Companion.getInstance().configSymptomDetail(surfaveView, this, getSymptomType());
    }

    @Override
    protected int getLayout() {
        return com.quavolix.calendar.R.layout.layout_summary_symptom_fg;
    }

    /**
     * Localized symptom name used in the card, the half-year title and the peer sentences.
     */
    public abstract String getSymptomName();
    /**
     * Matched against symptom_type in the big-data report and passed to the knowledge helper and
     * to the view configuration.
     */
    public abstract int getSymptomType();
    public abstract int getIconRes();

    @Override
    protected void initView(View headView) {
        // Order matters here: the base hides the common header, initUI binds the views and creates
        // the helper, and only then does loadSymptomData fill them.
        super.initView(headView);
        initUI(headView);
        loadSymptomData();
    }

    /**
     * A health-report event rebuilds the pie chart from the refreshed report, without any network
     * or resume check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeBigDataEvent(HealthReportHolder holder) {
        loadPeerChart();
    }
}
