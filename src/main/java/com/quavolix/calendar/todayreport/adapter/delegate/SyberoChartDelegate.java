/*
 * Binds the cycle chart card, item type 1, for DailyReportChartModel items. Demo items get fixed
 * sample text and a prediction chart, both anchored on one fixed date. Real items get a
 * period-state title plus report text and a cycle chart, loaded as tasks for the adapter's
 * selected date. Condition rows, an optional widget entry and exposure events follow. The views
 * taken in convert are kept in fields, so later task callbacks and scrolling act on the holder
 * bound most recently. recyclerView and trackHelper are only set once onAttachedToRecyclerView has
 * run.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import app.html.HtmlTextHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.todayreport.adapter.IntelSyberoReportV3Adapter;
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartBuilder;
import com.quavolix.calendar.todayreport.adapter.v3.delegate.builer.TodayReportV3ChartView;
import com.quavolix.calendar.todayreport.sybero_report.SyberoReportCalculator;
import com.quavolix.calendar.todayreport.builer.TodayReportChartBuilder;
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController;
import com.quavolix.calendar.todayreport.fragment.IntelSyberoReportV3Fragment;
import com.quavolix.calendar.todayreport.model.DailyReportChartModel;
import com.quavolix.calendar.todayreport.model.FullCircleModel;
import com.quavolix.calendar.todayreport.model.TodayReportItemType;
import com.quavolix.calendar.todayreport.util.FeedsExposureTracker;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.view.WidgetEntranceView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.dratevio.base.utils.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备孕日报周期图表
 */
public class SyberoChartDelegate extends ReportItemDelegate {
    /**
     * Compared with the fragment's selected page to decide whether this card should scroll to its
     * conditions.
     */
    private int fragmentIndex;
    int imageWidth;
    int imageHeight;
    DailyReportChartModel chartModel;
    Boolean isTopBgHidden = Boolean.FALSE;

    private FeedsExposureTracker trackHelper;
    private RecyclerView recyclerView;

    private TextView periodText;
    private TextView timeTitleView;
    private LinearLayout conditionContainer;
    private TodayReportV3ChartView chartView;

    private ImageOptions imageOptions;

    /**
     * Image size is derived once, from the display width at construction, and reused for every
     * condition image.
     */
    public SyberoChartDelegate(RecyclerView.Adapter adapter, int index, boolean isTopBgHidden) {
        super(adapter);
        this.fragmentIndex = index;
        this.isTopBgHidden = isTopBgHidden;
        imageWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12) * 6;
        // Keeps a 303:76 ratio using integer division. A 1080 px display at density 3 gives 1080 -
        // 216 = 864 wide and 864 * 76 / 303 = 216 high.
        imageHeight = imageWidth * 76 / 303;
        imageOptions = new ImageOptions();
        imageOptions.emptyResId = R.color.black_i;
        imageOptions.errorRes = R.color.black_i;
        imageOptions.placeholder = R.color.black_i;
        imageOptions.width = imageWidth;
        imageOptions.height = imageHeight;
        imageOptions.radius = 12;
    }

    /**
     * 构建 曝光的组合参数
     */
    private HashMap<String, Object> buildExposureParams(int position) {
        HashMap<String, Object> exposureParams = new HashMap<>();
        exposureParams.put("period_type", getPeriodType());
        exposureParams.put("position", 106);
        // reportAdapter is dereferenced directly, so the adapter must implement ReportHost.
        Map params = reportAdapter.getPositionExtras(position);
        if (params != null && params.containsKey("floor")) {
            exposureParams.put("floor", params.get("floor"));
        } else {
            // With no floor in the extras, the floor is the adapter position plus one. Position 2
            // gives floor 3.
            exposureParams.put("floor", position + 1);
        }
        exposureParams.put("info_tag", "周期图表");
        Calendar currDay = Calendar.getInstance();
        Calendar selectDate = reportAdapter.getSelectedDate();
        exposureParams.put("days", CalendarHelper.daysBetween(currDay, selectDate));
        return exposureParams;
    }

    private void scrollToLayout(LinearLayout conditionContainer) {
        // If the container is null, the location stays {0, 0}, so dy becomes negative and the list
        // scrolls up.
        int nSCrenn[] = new int[2];
        if (conditionContainer != null) {
            conditionContainer.getLocationOnScreen(nSCrenn);
        }

        int i = DeviceUtils2.getStatusBarHeight(getTopActivity()) + DeviceUtils2.dpToPx(mContext, 100);
        // The target is the status bar plus 100 dp from the top. A container at y 900 with a 72 px
        // bar and 300 px for 100 dp gives dy 528.
        int dy = nSCrenn[1] - i;
        // recyclerView is only set in onAttachedToRecyclerView. The one caller checks it first.
        recyclerView.smoothScrollBy(0, dy);
    }

    /**
     * @desc:加载日经chart图标
     */
    private void loadCycleChart(Calendar selectedDate, final TodayReportV3ChartView chartView) {
        Calendar date = selectedDate;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {

                // The points built here are passed to onFinish as its argument, which renders them
                // with the same date.
                List list = new TodayReportChartBuilder().buildChartPoints(date);
                return list;
            }

            @Override
            public void onFinish(Object o) {
                List list = (List) o;
                new TodayReportV3ChartBuilder(AppContextHolder.getContext(), chartView, list, false, date).render();
            }
        });
    }

    private void loadSyberoChart(final TodayReportV3ChartView chartView) {
        Calendar date = Calendar.getInstance();
        // Calendar months start at 0, so this is 9 May, ten years ahead, with the current time of
        // day kept.
        date.set(Calendar.getInstance().get(Calendar.YEAR) + 10, 4, 9);
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return SyberoReportCalculator.getInstance().buildPredictPoints(date);
            }

            @Override
            public void onFinish(Object o) {
                List list = (List) o;
                new TodayReportV3ChartBuilder(AppContextHolder.getContext(), chartView, list, false, date).render();
            }
        });
    }

    private void loadPeriodText(Calendar date) {

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String text = SyberoReportCalculator.getInstance().getReportText(date);
                return text;
            }

            @Override
            public void onFinish(Object o) {
                // Any failure here, such as a cast error or a missing view, is swallowed and
                // leaves the text unchanged.
                try {
                    String text = (String) o;
                    periodText.setText(text);
                } catch (Exception e) {
                    //nothing
                }
            }
        });

    }

    private void showDemoText() {
        timeTitleView.setText(String.format(DynamicLangController.getPluginString(R.string.sybero_report_yyqdnt), 1));
        Calendar sixDay = Calendar.getInstance();
        // Must stay the same date as in loadSyberoChart.
        sixDay.set(Calendar.getInstance().get(Calendar.YEAR) + 10, 4, 9);
        Calendar startRangeCal = (Calendar) sixDay.clone();
        Calendar endRangeCal = (Calendar) sixDay.clone();
        Calendar endPointCal = (Calendar) sixDay.clone();
        Calendar startPointCal = (Calendar) sixDay.clone();
        Calendar ovDayCal = (Calendar) sixDay.clone();
        Calendar peroidyDayCal = (Calendar) sixDay.clone();
        startRangeCal.add(Calendar.DAY_OF_YEAR, -9);
        endRangeCal.add(Calendar.DAY_OF_YEAR, -5);
        startPointCal.add(Calendar.DAY_OF_YEAR, 0);
        endPointCal.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays);
        ovDayCal.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays + CalendarHelper.windowMargin);
        peroidyDayCal.add(Calendar.DAY_OF_YEAR, 18);

        DateFormatUtil.Helper formatter = DateFormatUtil.Helper;
        // The range shown runs from the anchor date to the anchor plus windowDays plus
        // windowMargin days.
        String startDate = formatter.formatMonthDayShortLocalized(startPointCal);
        String endDate = formatter.formatMonthDayShortLocalized(ovDayCal);
        String text = DynamicLangController.getPluginString(R.string.sybero_report_bzqnyyqw);
        // The localized prefix is joined to "%s-%s" before formatting, so the result reads prefix,
        // then start-end.
        periodText.setText(String.format(text + "%s-%s", startDate, endDate));

    }

    private void scrollToConditionsIfVisible(LinearLayout conditionContainer) {
        // mAdapter is cast without a check, so this delegate must sit in an
        // IntelSyberoReportV3Adapter.
        if (((IntelSyberoReportV3Adapter) mAdapter).getBaseFragment() instanceof IntelSyberoReportV3Fragment) {
            IntelSyberoReportV3Fragment fragment = (IntelSyberoReportV3Fragment) ((IntelSyberoReportV3Adapter) mAdapter).getBaseFragment();
            // Scrolls only when the fragment asks for the symptom section and its selected page is
            // this delegate's fragmentIndex. The scroll is posted with a 100 ms delay, so the
            // position is read after the current bind.
            if (fragment.isScrollToSymptom() && fragment.getSelectPosition() == fragmentIndex) {
                if (recyclerView != null) {
                    recyclerView.postDelayed(() -> scrollToLayout(conditionContainer), 100);
                }
            }
        }
    }

    /**
     * 处理tip 多人模式的提示
     */
    public void showPeriodTip() {
        String periodTip = IntelTodayReportController.Companion.getInstance().getPeriodStateText(reportAdapter.getPeriodStateModel().getPeriodState(), reportAdapter.getPeriodStateModel().getPeriod_day(), reportAdapter.getPeriodStateModel().isFuture());
        // For users with an ID above 1 whose state equals the efficacy view type, the state text
        // is replaced by one of two strings, chosen by mate mode.
        if (reportAdapter.getUserId() > 1) {
            if (reportAdapter.getPeriodStateModel().getPeriodState() == TodayReportItemType.Companion.getViewTypeEfficacy()) {
                periodTip = DynamicLangController.getPluginString(AccountMateManager.getInstance().isInMateMode2() ? R.string.sybero_report_chart_cyyjtcq2 : R.string.sybero_report_chart_cyyjtcq);
            }
        }

        timeTitleView.setText(periodTip);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // These are fetched again on every bind, because a recycled holder brings different views.
        timeTitleView = helper.getView(R.id.id_tv_time_title);
        periodText = helper.getView(R.id.tv_period_str);
        chartView = helper.getView(R.id.mttc_chart);
        if (item instanceof DailyReportChartModel) {
            conditionContainer = helper.getView(R.id.rl_content);
            chartModel = (DailyReportChartModel) item;
            if (chartModel != null) {
                if (chartModel.isDemoData()) {
                    showDemoText();
                    loadSyberoChart(chartView);
                    // The flag given to setGone here means visible. Demo data shows the empty
                    // background and tag, and real data hides them.
                    helper.setGone(R.id.empty_bg_view, true);
                    helper.setGone(R.id.empty_tag_tv, true);
                } else {
                    showPeriodTip();
                    loadPeriodText(reportAdapter.getSelectedDate());
                    loadCycleChart(reportAdapter.getSelectedDate(), chartView);
                    helper.setGone(R.id.empty_bg_view, false);
                    helper.setGone(R.id.empty_tag_tv, false);
                }
                // efficacy must be non-null. The efficacy text is shown only when its content is
                // non-empty.
                if (!TextUtils.isEmpty(chartModel.efficacy.getEfficacy_content())) {
                    helper.setGone(R.id.tv_efficacy_content, true);
                    helper.setText(R.id.tv_efficacy_content, chartModel.efficacy.getEfficacy_content());
                } else {
                    helper.setGone(R.id.tv_efficacy_content, false);
                }
                List<FullCircleModel.Condition> conditionList = ((DailyReportChartModel) item).condition;
                if (conditionList != null && conditionList.size() > 0) {
                    conditionContainer.setVisibility(View.VISIBLE);
                    // Clears the rows left from an earlier bind of this recycled holder before new
                    // rows are added.
                    conditionContainer.removeAllViews();
                    for (int i = 0; i < conditionList.size(); i++) {
                        FullCircleModel.Condition condition = conditionList.get(i);
                        // Inflating with a null parent means the layout params of the row's root
                        // are not applied.
                        View contentView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_delegate_sybero_v3_chart_item_condition, null);
                        TextView title = contentView.findViewById(R.id.tv_title);
                        TextView content = contentView.findViewById(R.id.tv_content);
                        LoaderImageView image = contentView.findViewById(R.id.image);
                        View line = contentView.findViewById(R.id.line);
                        title.setText(condition.getTitle());
                        HtmlTextHelper.setHtmlText(condition.getContent(), content);
                        if (StringUtils.isEmpty(condition.getImg())) {
                            image.setVisibility(View.GONE);
                        } else {
                            image.setVisibility(View.VISIBLE);
                            ViewUtils.setViewSize(image, imageWidth, imageHeight);
                            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), image, condition.getImg(), imageOptions, null);
                        }

                        // Every row except the last shows a divider. With 3 conditions, rows 0 and
                        // 1 get one.
                        if (i < conditionList.size() - 1) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.GONE);
                        }

                        conditionContainer.addView(contentView);
                    }

                    // Demo data never triggers the scroll to the conditions.
                    if (!chartModel.isDemoData()) {
                        //如果是带参数，切 当前上下文就是即使显示
                        scrollToConditionsIfVisible(conditionContainer);
                    }
                } else {
                    conditionContainer.setVisibility(View.GONE);
                }

                //非demo时候才会显示部件
                if (!chartModel.isDemoData()) {
                    // The widget entry is appended after the condition rows in the same container,
                    // so it only shows when that container is visible.
                    if (!AccountMateManager.getInstance().isInMateMode2()) {
                        WidgetEntranceView widgetEntranceView = new WidgetEntranceView(mContext);
                        conditionContainer.addView(widgetEntranceView);
                        HashMap<String, Object> eventExt = new HashMap<>();
                        eventExt.put("action", "1");
                        eventExt.put("event", "dy_zmxzjhf");
                        eventExt.put("public_info", "备孕-好孕日报");
                        trackHelper.trackExposure(widgetEntranceView, "event", eventExt);

                    }
                }
                // The chart exposure is sent only with the top background shown, a tracker present
                // and a model not taken from cache.
                if (!isTopBgHidden) {
                    if (trackHelper != null) {
                        if (!chartModel.isCache()) {
                            trackHelper.trackExposure(chartView, FeedsExposureTracker.Companion.getEventName(), buildExposureParams(helper.getAdapterPosition()));
                        }
                    }
                }

            } else {
                conditionContainer.setVisibility(View.GONE);
            }
        }
        // Set on every bind, whatever the item, so a recycled holder never keeps the wrong
        // background.
        helper.getView(R.id.view_top_bg).setVisibility(isTopBgHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemType() {
        // Must not clash with the types of the other delegates in the adapter, such as 10 for the
        // empty card.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_delegate_sybero_v3_chart;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved for scrollToLayout. The tracker is created once, and only under
        // IntelSyberoReportV3Adapter. Otherwise it stays null and the chart exposure is skipped.
        this.recyclerView = recyclerView;
        if (trackHelper == null) {
            if (mAdapter instanceof IntelSyberoReportV3Adapter) {
                trackHelper = new FeedsExposureTracker(mContext, ((IntelSyberoReportV3Adapter) mAdapter).getBaseFragment());
            }
        }
    }
}
