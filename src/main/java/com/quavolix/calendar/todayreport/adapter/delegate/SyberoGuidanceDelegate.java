/*
 * Fills one RecyclerView row of the daily report with guidance entries, building a chart view for
 * entries with mod_type 1 and a rich-text view, optionally with a health check, for entries with
 * mod_type 2. Each view built is added to the row's container, and the row is hidden when the
 * container ends up empty. Demo data and non-premium users get a locked mask; for non-premium
 * users, an exposure at half visibility opens the premium dialog. Analytics events go through
 * exposureReporter, which exists only after the delegate is attached to an
 * IntelSyberoReportV3Adapter, and they are skipped while hideTopBg is true. Every event map comes
 * from buildAnalyticsParams.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.html.HtmlTextHelper;
import app.htmltext.UrlClickSpan;
import analytics.exposure.ExposureListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.todayreport.adapter.IntelSyberoReportV3Adapter;
import com.quavolix.calendar.todayreport.controller.DailyReportManager;
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController;
import com.quavolix.calendar.todayreport.model.DailyReportCalendarItemData;
import com.quavolix.calendar.todayreport.model.DailyReportGuidanceModel;
import com.quavolix.calendar.todayreport.model.FullCircleModel;
import com.quavolix.calendar.todayreport.util.FeedsExposureTracker;
import com.quavolix.calendar.todayreport.widget.GuidanceChartView;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.yunyu.weekchange.model.HealthCheckModel;
import com.oblatia.yunyu.weekchange.widget.HealthCheckView;
import com.oblatia.yunyu.weekchange.widget.TitleActionListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 孕育报告 引导区
 */
public class SyberoGuidanceDelegate extends ReportItemDelegate {

    /**
     * Fixed in the constructor; when true, no listener is set on the health check and all chart,
     * rich-text, link, health-check and row analytics are skipped.
     */
    private boolean hideTopBg;
    /**
     * Prefix for the log line written when the premium exposure fires.
     */
    private final String logTag = "SyberoReportDailyGuidanceDelegate";
    private ImageOptions imageOptions;
    /**
     * Reassigned on every convert call, so it always points at the content layout of the row bound
     * most recently.
     */
    private LinearLayout containerLayout;
    /**
     * Stays null until onAttachedToRecyclerView sees an IntelSyberoReportV3Adapter, and each
     * tracking path below checks it first.
     */
    private FeedsExposureTracker exposureReporter;

    /**
     * The model of the row bound most recently; it is overwritten on each convert call that
     * receives a guidance model.
     */
    DailyReportGuidanceModel currentModel;

    /**
     * The same color resource is used for the retry, fail and default placeholders, and images get
     * a corner radius of 8.
     */
    public SyberoGuidanceDelegate(RecyclerView.Adapter adapter, boolean isHideTopBg) {
        super(adapter);
        this.hideTopBg = isHideTopBg;
        imageOptions = new ImageOptions();
        imageOptions.retryHolder = R.color.black_i;
        imageOptions.failHolder = R.color.black_i;
        imageOptions.defaultHolder = R.color.black_i;
        imageOptions.cornerRadius = 8;
    }

    @Override
    public int getItemType() {
        // This value 7 also becomes part of the markExposed keys built in the health-check
        // listener, so changing it changes those keys.
        return 7;
    }

    @Override
    public int getLayoutId() {
        // The layout must provide ll_guidance_root, tv_time_title, rl_content, empty_bg_view,
        // empty_tag_tv and bi_view, which convert looks up by id.
        return R.layout.layout_delegate_sybero_v3_guidance;
    }

    /**
     * The reporter is created once, and only when the adapter is an IntelSyberoReportV3Adapter.
     * Otherwise it stays null, and every tracking call below is skipped by its null check.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (exposureReporter == null && mAdapter instanceof IntelSyberoReportV3Adapter) {
            exposureReporter = new FeedsExposureTracker(mContext, ((IntelSyberoReportV3Adapter) mAdapter).getBaseFragment());
        }
    }

    /**
     * Binds a row: it sets the title and lock state, rebuilds the container from the guidance
     * list, hides the row if nothing was added, and then reports the row exposure.
     */
    @Override
    public void convert(final BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof DailyReportGuidanceModel) {
            // The root is shown again first, because a recycled holder may still be hidden from an
            // earlier bind by the empty-container or non-guidance branch.
            holder.getView(R.id.ll_guidance_root).setVisibility(View.VISIBLE);
            // This period-state hint is the default title; the locked branches replace it with the
            // plugin string.
            holder.setText(R.id.tv_time_title, IntelTodayReportController.Companion.getInstance().getPeriodStateHint(reportAdapter.getPeriodStateModel().getPeriodState(),reportAdapter.getPeriodStateModel().isFuture()));
            containerLayout = (LinearLayout) holder.getView(R.id.rl_content);
            currentModel = (DailyReportGuidanceModel) item;

            if (currentModel != null) {
                // Demo data shows the mask and the lock icon, like a non-premium row, but
                // registers no premium-dialog exposure.
                if (currentModel.isDemoData()) {
                    holder.setGone(R.id.empty_bg_view, true);
                    holder.setGone(R.id.empty_tag_tv, true);
                    ((TextView) holder.getView(R.id.empty_tag_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_mygj_dy_suo, 0, 0);
                    holder.setText(R.id.tv_time_title, DynamicLangController.getPluginString(R.string.sybero_report_yyqsyzd));
                } else if (!currentModel.isBuyPremium()) {
                    // 未购买会员：显示锁定遮罩，曝光一半时弹出会员提示
                    holder.setGone(R.id.empty_bg_view, true);
                    holder.setGone(R.id.empty_tag_tv, true);
                    ((TextView) holder.getView(R.id.empty_tag_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_mygj_dy_suo, 0, 0);
                    holder.setText(R.id.tv_time_title, DynamicLangController.getPluginString(R.string.sybero_report_yyqsyzd));
                    // The key uses the model's hashCode and setOnlyOnce(true), so the premium
                    // dialog is tied to this model and fires when half of the tag view is visible.
                    AnalyticsAgent.trackClick(holder.getView(R.id.empty_tag_tv), ExposureEntityBuilder.newBuilder()
                            .setFragment(reportAdapter.getBaseFragment())
                            .setExposureKey("empty_bg_view_premium_" + currentModel.hashCode())
                            .setOnlyOnce(true)
                            .setExposureRatio(0.5f)
                            .setCheckVisible(true)
                            .setExposureListener(new ExposureListener() {
                                @Override
                                public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                    Logger2.errorLegacy(logTag + " 50% empty bg view exposure show premium");
                                    reportAdapter.showPremiumDialog();
                                    return true;
                                }

                                @Override
                                public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {

                                }
                            })
                            .build());
                } else {
                    // Premium users see real content, so both the mask and the lock tag are
                    // hidden.
                    holder.setGone(R.id.empty_bg_view, false);
                    holder.setGone(R.id.empty_tag_tv, false);
                }

                List<FullCircleModel.Guidance> guidanceList = currentModel.getGuidanceList();
                // A null or empty list hides the container; otherwise removeAllViews clears views
                // that a recycled holder kept from its last bind.
                if (guidanceList != null && guidanceList.size() > 0) {
                    containerLayout.setVisibility(View.VISIBLE);
                    containerLayout.removeAllViews();
                    for (FullCircleModel.Guidance guidance : guidanceList) {
                        // Null entries are skipped, and entries whose mod_type is neither 1 nor 2
                        // add nothing.
                        if (guidance == null) {
                            continue;
                        }
                        if (guidance.getMod_type() == 1) {
                            // 图表模块
                            View chartDelegateView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_delegate_sybero_v3_guidance_item_chart, null);
                            ((TextView) chartDelegateView.findViewById(R.id.tv_title)).setText(guidance.getTitle());
                            GuidanceChartView vChart = chartDelegateView.findViewById(R.id.v_chart);
                            if (vChart != null) {
                                int chartType = guidance.getChart_type();// 图表
                                List<DailyReportCalendarItemData> calendarItemDataList;
                                // Locked rows draw the chart from mock dates rather than the
                                // user's data; the base day is in May, ten years after the current
                                // year, and the estimate end lies CalendarHelper.windowDays after
                                // it.
                                if (currentModel.isDemoData() || !currentModel.isBuyPremium()) {
                                    // demo 数据
                                    Calendar selectCalendar = Calendar.getInstance();
                                    selectCalendar.set(Calendar.getInstance().get(Calendar.YEAR) + 10, Calendar.MAY, 9);
                                    Calendar selectMock = (Calendar) selectCalendar.clone();
                                    Calendar cycleStartMock = (Calendar) selectCalendar.clone();
                                    Calendar periodEndMock = (Calendar) selectCalendar.clone();
                                    Calendar nextEstimatePeriodEndMock = (Calendar) selectCalendar.clone();
                                    Calendar windowEndMock = (Calendar) selectCalendar.clone();
                                    Calendar windowStartMock = (Calendar) selectCalendar.clone();
                                    cycleStartMock.add(Calendar.DAY_OF_YEAR, -9);
                                    periodEndMock.add(Calendar.DAY_OF_YEAR, -5);
                                    selectMock.add(Calendar.DAY_OF_YEAR, 0);
                                    nextEstimatePeriodEndMock.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays);
                                    windowEndMock.add(Calendar.DAY_OF_YEAR, CalendarHelper.windowDays + CalendarHelper.windowMargin);
                                    windowStartMock.add(Calendar.DAY_OF_YEAR, 18);

                                    // Of the mock dates, only selectCalendar and
                                    // nextEstimatePeriodEndMock are passed, together with a
                                    // literal cycle summary string.
                                    calendarItemDataList = DailyReportManager.getInstance().buildCalendarItems(selectCalendar,
                                            nextEstimatePeriodEndMock, "15,1", chartType);
                                } else {
                                    // Unlocked rows use the host's selected date, its period
                                    // info's ovDauCalendar and its cycle summary.
                                    calendarItemDataList = DailyReportManager.getInstance().buildCalendarItems(reportAdapter.getSelectedDate(),
                                            reportAdapter.getPeriodInfo().ovDauCalendar, reportAdapter.getCycleSummary(), chartType);
                                }
                                // The chart is shown only when buildCalendarItems returns at least
                                // one item; an empty list hides it.
                                if (calendarItemDataList.size() > 0) {
                                    vChart.setVisibility(View.VISIBLE);
                                    vChart.setChartData(chartType, calendarItemDataList);
                                } else {
                                    vChart.setVisibility(View.GONE);
                                }
                            }
                            View llAdvice = chartDelegateView.findViewById(R.id.ll_advice);
                            if (llAdvice != null) {
                                // The advice block is hidden only when both its title and its
                                // content are empty; otherwise each text view is shown only if its
                                // own text is non-empty.
                                if (TextUtils.isEmpty(guidance.getAdvice_title()) && TextUtils.isEmpty(guidance.getAdvice_content())) {
                                    llAdvice.setVisibility(View.GONE);
                                } else {
                                    llAdvice.setVisibility(View.VISIBLE);
                                    TextView adviceTitleTv = chartDelegateView.findViewById(R.id.tv_advice_tip_title);
                                    if (!TextUtils.isEmpty(guidance.getAdvice_title())) {
                                        adviceTitleTv.setVisibility(View.VISIBLE);
                                        adviceTitleTv.setText(guidance.getAdvice_title());
                                    } else {
                                        adviceTitleTv.setVisibility(View.GONE);
                                    }

                                    TextView adviceContentTv = chartDelegateView.findViewById(R.id.tv_advice_tip_content);
                                    if (!TextUtils.isEmpty(guidance.getAdvice_content())) {
                                        adviceContentTv.setVisibility(View.VISIBLE);
                                        adviceContentTv.setText(guidance.getAdvice_content());
                                    } else {
                                        adviceContentTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The chart view is added only if its chart or its advice block is
                            // still visible, so an entry with neither leaves no empty card.
                            if (!(vChart.getVisibility() == View.GONE && llAdvice.getVisibility() == View.GONE)) {
                                // The exposure key includes the hashCode of the inflated view, so
                                // each rebind registers a new key, and the event needs the view to
                                // be fully visible (ratio 1.0).
                                if (!hideTopBg && exposureReporter != null) {
                                    AnalyticsAgent.trackClick(chartDelegateView.findViewById(R.id.bi_guidance_item_chart_view), ExposureEntityBuilder.newBuilder()
                                            .setFragment(reportAdapter.getBaseFragment())
                                            .setExposureKey("chart_view_guidance_" + chartDelegateView.hashCode())
                                            .setExposureRatio(1.0f)
                                            .setExposureListener(new ExposureListener() {
                                                @Override
                                                public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                                    // The position is read when the event fires, not at
                                                    // bind time; if the holder has no position (-1) and
                                                    // the host gives no floor extra, floor becomes 0.
                                                    HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                    map.put("index", 3);
                                                    map.put("action", 1);
                                                    exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                    return true;
                                                }

                                                @Override
                                                public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {

                                                }
                                            })
                                            .build());
                                }
                                containerLayout.addView(chartDelegateView);
                            }
                        } else if (guidance.getMod_type() == 2) {
                            // 富文本模块
                            if (TextUtils.isEmpty(guidance.getTitle()) || TextUtils.isEmpty(guidance.getContent())) {
                                continue;
                            }
                            View richTextDelegateView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_delegate_sybero_v3_guidance_item_rich_text, null);
                            ((TextView) richTextDelegateView.findViewById(R.id.tv_title)).setText(guidance.getTitle());

                            // 富文本
                            TextView tvContent = (TextView) richTextDelegateView.findViewById(R.id.tv_content);
                            // The content is first set as plain text, and that text is then
                            // reparsed as HTML with a listener; a link click sends index 3, action
                            // 2.
                            tvContent.setText(guidance.getContent());
                            HtmlTextHelper.setHtmlTextWithListener(tvContent.getText().toString(), tvContent, new UrlClickSpan.BiClickListener() {
                                @Override
                                public void onLinkClick() {
                                    if (!hideTopBg && exposureReporter != null) {
                                        HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                        map.put("index", 3);
                                        map.put("action", 2);
                                        exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                    }
                                }
                            });

                            // 检查
                            HealthCheckModel healthCheckModel = new HealthCheckModel();
                            healthCheckModel.setTitle(guidance.getCheck_title());
                            healthCheckModel.setOp_1(guidance.getCheck_op_1());
                            healthCheckModel.setOp_1_r(guidance.getCheck_op_1_text());
                            healthCheckModel.setOp_1_ru(guidance.getCheck_op_1_uri());
                            healthCheckModel.setOp_2(guidance.getCheck_op_2());
                            healthCheckModel.setOp_2_r(guidance.getCheck_op_2_text());
                            healthCheckModel.setOp_2_ru(guidance.getCheck_op_2_uri());

                            if (!TextUtils.isEmpty(healthCheckModel.getTitle()) && !TextUtils.isEmpty(healthCheckModel.getOp_1())) {
                                HealthCheckView healthCheckView = richTextDelegateView.findViewById(R.id.healthCheckView);
                                if (healthCheckView != null) {
                                    healthCheckView.setVisibility(View.VISIBLE);
                                    if (!hideTopBg) {
                                        healthCheckView.setListener(new TitleActionListener() {
                                            @Override
                                            public void onShow() {
                                                if (!hideTopBg && exposureReporter != null) {
                                                    HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                    map.put("index", 2);
                                                    map.put("action", 2);
                                                    exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {
                                                // The event fires only when markExposed returns true
                                                // for this key. For user 42 the key is
                                                // "healthcheckview_guidance_42_7" followed directly
                                                // by the guidance hashCode, with no separator after
                                                // the item type.
                                                if (!hideTopBg && exposureReporter != null &&
                                                        IntelTodayReportController.Companion.getInstance().markExposed("healthcheckview_guidance_" + reportAdapter.getUserId() + "_" + getItemType() + guidance.hashCode())) {
                                                    HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                    map.put("index", 1);
                                                    map.put("action", 1);
                                                    exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                }
                                            }

                                            @Override
                                            public void onKeySelected(String s) {
                                                // The selected key s sits between the user id and
                                                // the item type, so each option has its own
                                                // markExposed key; for option "A" and user 42 the
                                                // key starts with
                                                // "healthcheckview_result_guidance_42_A7".
                                                if (!hideTopBg && exposureReporter != null &&
                                                        IntelTodayReportController.Companion.getInstance().markExposed("healthcheckview_result_guidance_" + reportAdapter.getUserId() + "_" + s + getItemType() + guidance.hashCode())) {
                                                    HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                    map.put("index", 2);
                                                    map.put("action", 1);
                                                    exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                }
                                            }

                                            @Override
                                            public void onClick() {
                                                // A click sends index 1, action 3; unlike onDismiss
                                                // and onKeySelected, it is not deduplicated through
                                                // markExposed.
                                                if (!hideTopBg && exposureReporter != null) {
                                                    HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                    map.put("index", 1);
                                                    map.put("action", 3);
                                                    exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                }
                                            }
                                        });
                                    }
                                    // setData runs whether or not a listener was attached, so the
                                    // check still renders when hideTopBg is true.
                                    healthCheckView.setData(healthCheckModel);
                                }
                            }
                            // Full visibility of a rich-text card sends index 3, action 1, the
                            // same pair the chart card sends.
                            if (!hideTopBg && exposureReporter != null) {
                                AnalyticsAgent.trackClick(richTextDelegateView.findViewById(R.id.bi_guidance_item_rich_text_view), ExposureEntityBuilder.newBuilder()
                                        .setFragment(reportAdapter.getBaseFragment())
                                        .setExposureKey("_guidance_" + richTextDelegateView.hashCode())
                                        .setExposureRatio(1.0f)
                                        .setExposureListener(new ExposureListener() {
                                            @Override
                                            public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                                HashMap<String, Object> map = buildAnalyticsParams(holder.getAdapterPosition(), guidance.getTitle());
                                                map.put("index", 3);
                                                map.put("action", 1);
                                                exposureReporter.trackEvent(FeedsExposureTracker.Companion.getEventName(), map);
                                                return true;
                                            }

                                            @Override
                                            public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {

                                            }
                                        })
                                        .build());
                            }

                            // Once a rich-text entry passes the title and content check, its view
                            // is always added.
                            containerLayout.addView(richTextDelegateView);
                        }
                    }
                } else {
                    containerLayout.setVisibility(View.GONE);
                }
            } else {
                containerLayout.setVisibility(View.GONE);
            }

            // An empty container, for example when every entry is null, of an unknown type, or a
            // chart with nothing visible, hides the whole row.
            if (containerLayout.getChildCount() <= 0) {
                holder.getView(R.id.ll_guidance_root).setVisibility(View.GONE);
            }
            if (!hideTopBg && exposureReporter != null) {
                // Cached models skip the row exposure; the empty title makes info_tag the bare
                // prefix.
                if (!currentModel.isCache()) {
                    exposureReporter.trackExposure(holder.getView(R.id.bi_view), FeedsExposureTracker.Companion.getEventName(),
                            buildAnalyticsParams(holder.getAdapterPosition(), ""));
                }
            }
        } else {
            holder.getView(R.id.ll_guidance_root).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the shared event map: period_type from getPeriodType, position fixed at 106, floor
     * from the host's extras when they contain "floor", otherwise position + 1 (row 4 gives floor
     * 5), info_tag as the fixed prefix plus "-" and the title when the title is non-empty, and
     * days from the current time to the selected date.
     */
    private HashMap<String, Object> buildAnalyticsParams(int position, String title) {
        HashMap<String, Object> map = new HashMap<>();
        // 日报类型
        map.put("period_type", getPeriodType());
        map.put("position", 106);
        Map<String,Object> positionExtras = reportAdapter.getPositionExtras(position);
        if (positionExtras != null && positionExtras.containsKey("floor")) {
            map.put("floor", positionExtras.get("floor"));
        } else {
            map.put("floor", position + 1);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put("info_tag", "行动建议-" + title);
        } else {
            map.put("info_tag", "行动建议");
        }
        // The sign and rounding of days come from CalendarHelper.daysBetween, which is called with
        // the current time first and the selected date second.
        map.put("days", CalendarHelper.daysBetween(Calendar.getInstance(), reportAdapter.getSelectedDate()));
        return map;
    }
}
