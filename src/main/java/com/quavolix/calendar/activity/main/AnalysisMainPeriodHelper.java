/*
 * Drives the period-analysis card. bindViews looks up the header, the score ring and the start,
 * duration, flow and tongjing rows. loadData then fetches four PeriodAnalysisModel results, a
 * record flag and a summary through DisposableManager and delivers them to a KeyedObserver. The
 * summary either shows the score as "no record" at once or hands off to loadPeriodScore, and both
 * paths end in refreshAllViews, whose empty-state step starts one more subscription that can hide
 * rows and reset the score. The models, abnormalCount and hasRecord are written by the loads and
 * read by the refresh methods, and bindViews must run before loadData because loading touches
 * headerContainer.
 */
package com.quavolix.calendar.activity.main;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisUtil;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CircleProgressbar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import app.event2.CodedEvent;

public class AnalysisMainPeriodHelper
        extends AnalysisMainBaseHelper
        implements View.OnClickListener {

    /**
     * Static join-point description for onClick, built once by the static initializer and passed
     * to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Boxed so that null means no load has set it yet; isNoData treats null the same as false.
     */
    private Boolean hasRecord;
    private TextView headerTitleView;
    public TextView headerHintView;
    /**
     * Score currently drawn in the ring: set from getOverallScore, or forced to 0 by the
     * empty-state paths and to 60 by showLastPeriodInfo.
     */
    public int score;
    private TextView scoreTextView;
    private TextView scoreUnitView;
    private CircleProgressbar scoreProgressBar;
    private TextView periodDayTitleView;
    private TextView periodDurTitleView;
    private TextView noPeriodTextView;
    private LinearLayout periodDayLayout;
    private TextView periodDayDescView;
    private TextView periodFlowTitleView;
    private TextView periodTongjingTitleView;
    private PeriodAnalysisModel periodStartModel;
    private PeriodAnalysisModel periodDurModel;
    private PeriodAnalysisModel periodFlowModel;
    private PeriodAnalysisModel periodTongjingModel;

    private RelativeLayout headerContainer;
    /**
     * Count of analysis models whose exception flag is set, from 0 to 4; updateTipsTitle writes it
     * into the header title when it is above 0.
     */
    private int abnormalCount = 0;

    static {
        initStaticParts();
    }

    public AnalysisMainPeriodHelper(AnalysisBaseActivity activity) {
        super(activity);
    }

    // 织入 onClick 的 AspectJ 连接点信息
    private static void initStaticParts() {
        Factory factory;
        // The signature describes the public void onClick(View v) method; the trailing number is
        // passed to makeSJP unchanged.
        onClickStaticPart = (factory = new Factory("AnalysisMainPeriodHelper.java", AnalysisMainPeriodHelper.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainPeriodHelper",
                                "android.view.View", "v", "", "void"), 519);
    }

    /**
     * Finds every view the helper later touches, so it must run before any load or refresh.
     */
    public void bindViews() {
        headerContainer = (RelativeLayout) findViewById(R.id.rlHeaderContainer);
        headerTitleView = (TextView) findViewById(R.id.tv_habit_head_title);
        headerHintView = (TextView) findViewById(R.id.tv_habit_head_hint);
        scoreTextView = (TextView) findViewById(R.id.analy_period_cicle);
        scoreUnitView = (TextView) findViewById(R.id.analy_period_cicle_unit);
        scoreProgressBar = (CircleProgressbar) findViewById(R.id.analysis_progress);
        periodDayTitleView = (TextView) findViewById(R.id.periodday_title_tv);
        periodDurTitleView = (TextView) findViewById(R.id.perioddur_title_tv);
        noPeriodTextView = (TextView) findViewById(R.id.tv_no_period);
        periodDayLayout = (LinearLayout) findViewById(R.id.period_day_layout);
        periodDayDescView = (TextView) findViewById(R.id.periodday_des_tv);
        periodFlowTitleView = (TextView) findViewById(R.id.periodflow_title_tv);
        periodTongjingTitleView = (TextView) findViewById(R.id.perioddys_title_Tv);

        // With incomplete period data the header is hidden and gets no click listener, so tapping
        // the card does nothing.
        if (PeriodAnalysisUtil.isUserPeriodIncomplete()) {
            headerContainer.setVisibility(View.GONE);
            return;
        }
        headerContainer.setOnClickListener(this);
    }

    /**
     * Returns without invoking the callback when period data is incomplete, so callers get no
     * result in that case.
     */
    public void loadData(final AnalysisMainBaseHelper.HelperCallback callback) {
        if (PeriodAnalysisUtil.isUserPeriodIncomplete()) {
            return;
        }
        loadPeriodData(callback);
    }

    private void loadPeriodData(final HelperCallback callback) {
        // The header stays hidden during loading; onNext shows it again only for a non-null
        // summary while period data is complete.
        headerContainer.setVisibility(View.GONE);

        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                // Reset before counting so a repeated load does not add onto the previous total.
                abnormalCount = 0;
                periodStartModel = CalendarController.getInstance().getPeriodManager().getPeriodStartAnalysis();
                periodDurModel = CalendarController.getInstance().getPeriodManager().getPeriodDurationAnalysis();
                periodFlowModel = CalendarController.getInstance().getPeriodManager().getFlowAnalysis();
                periodTongjingModel = CalendarController.getInstance().getPeriodManager().getTongjingAnalysis();

                // Each flagged model adds one; for example two flagged models leave abnormalCount
                // at 2, and the header later shows 2.
                if (periodStartModel.isExceptionForPStart()) {
                    abnormalCount++;
                }
                if (periodDurModel.isExceptionForFlow()) {
                    abnormalCount++;
                }
                if (periodFlowModel.isExceptionForTongjing()) {
                    abnormalCount++;
                }
                if (periodTongjingModel.isExceptionForPDur()) {
                    abnormalCount++;
                }

                // Read from CalendarController2's current manager; isNoData, showLastPeriodInfo
                // and refreshDurationVisibility all depend on this value.
                hasRecord = CalendarController2.getInstance().getCurrentPeriodManager().hasData();
                // This summary becomes onNext's data, which is cast to Object[] with element 0
                // used as a String.
                return CalendarController.getInstance().getPeriodManager().getAnalysisSummary();
            }
        }, new KeyedObserver<Object>(getRxJavaKey(), "getAveragePeriod") {
            @Override
            public void onNext(Object data) {
                // A null summary stops here, leaving the header hidden and the callback never
                // called.
                if (data == null) {
                    return;
                }
                if (PeriodAnalysisUtil.isUserPeriodIncomplete()) {
                    headerContainer.setVisibility(View.GONE);
                } else {
                    headerContainer.setVisibility(View.VISIBLE);
                }
                Object[] array = (Object[]) data;
                // In pregnancy mode the header shows the fixed string_11 text in place of the
                // summary's first element.
                headerTitleView.setText(String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_10),
                        isPregnancyMode() ? DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_11) : array[0].toString()));
                noPeriodTextView.setVisibility(View.GONE);
                // If the first element contains the string_12 text, the score shows
                // no_record_score, the rows refresh at once and the summary array goes to the
                // callback; otherwise loadPeriodScore fetches the score and passes that to the
                // callback.
                if (((String) array[0]).contains(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_12))) {
                    SkinManager2.getInstance().setTextColor(scoreTextView, R.color.black_b);
                    scoreTextView.setText(getResources().getText(R.string.no_record_score));
                    scoreUnitView.setVisibility(View.GONE);
                    refreshAllViews();
                    callback.onResult(data);
                } else {
                    loadPeriodScore(callback);
                }
            }
        });
    }


    /**
     * Row texts are set first, then updateTipsTitle may replace the header title, and
     * refreshEmptyState runs last so its hiding, title and score reset override the earlier steps.
     */
    private void refreshAllViews() {
        refreshStartView();
        refreshDurationView();
        refreshFlowView();
        refreshTongjingView();
        updateTipsTitle();
        refreshEmptyState();
    }

    /**
     * pStartStatus picks the start row: -1 no-record message, 0 the p_begin_endpreg_norecord
     * title, 1 stable, 2 delay and any other value ahead with the day count. Exceptions are
     * printed and swallowed, leaving the row as it was.
     */
    private void refreshStartView() {
        try {
            if (periodStartModel != null) {
                if (periodStartModel.pStartStatus == -1) {
                    periodDayTitleView.setText("");
                    periodDayDescView.setVisibility(View.GONE);
                    noPeriodTextView.setVisibility(View.VISIBLE);
                    noPeriodTextView.setText(getResources().getText(R.string.no_record_anything));
                } else if (periodStartModel.pStartStatus == 0) {
                    periodDayTitleView
                            .setText(getString(R.string.p_begin_endpreg_norecord));
                    periodDayDescView.setVisibility(View.GONE);
                    noPeriodTextView.setVisibility(View.GONE);
                } else if (periodStartModel.pStartStatus == 1) {
                    periodDayTitleView
                            .setText(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_2));
                    periodDayDescView.setText(getString(R.string.p_begin_stable));
                    noPeriodTextView.setVisibility(View.GONE);
                } else {
                    String title = periodStartModel.pStartStatus == 2
                            ? getString(R.string.p_begin_delay)
                            : getString(R.string.p_begin_ahead);
                    periodDayTitleView
                            .setText(String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_3), title));
                    // Counts of three or more digits drop from 16sp to 14sp; for example 120 days
                    // uses 14sp and 45 days uses 16sp.
                    if (periodStartModel.day > 99) {
                        periodDayDescView
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    } else {
                        periodDayDescView
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    }
                    periodDayDescView
                            .setText(String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_4), String.valueOf(periodStartModel.day)));
                    noPeriodTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pDurStatus 0 hides the duration row and 1 shows the stable text; 2 shows shortened and any
     * other value extended, both with durDay filled into string_4.
     */
    private void refreshDurationView() {
        if (periodDurModel != null) {
            if (periodDurModel.pDurStatus == 0) {
                periodDurTitleView.setVisibility(View.GONE);
            } else {
                periodDurTitleView.setVisibility(View.VISIBLE);
                if (periodDurModel.pDurStatus == 1) {
                    setAnalyTextViewDataByHtml(periodDurTitleView,
                            getString(R.string.p_dur_title),
                            getString(R.string.p_dur_stable));
                } else {
                    String title = periodDurModel.pDurStatus == 2
                            ? String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_5), getString(R.string.p_dur_shorten))
                            : String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_5), getString(R.string.p_dur_extended));
                    setAnalyTextViewDataByHtml(periodDurTitleView,
                            title,
                            String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_4),
                                    String.valueOf(periodDurModel.durDay)));
                }
            }
        }
    }

    /**
     * pFlowStatus 0 shows no record and 2 normal; 1 shows less and any other value shows much.
     */
    private void refreshFlowView() {
        try {
            if (periodFlowModel != null) {
                if (periodFlowModel.pFlowStatus == 0) {
                    setAnalyTextViewDataByHtml(periodFlowTitleView,
                            getString(R.string.p_flow_title),
                            getString(R.string.p_flow_norecord));
                } else if (periodFlowModel.pFlowStatus == 2) {
                    setAnalyTextViewDataByHtml(periodFlowTitleView,
                            getString(R.string.p_flow_title),
                            getString(R.string.p_flow_normal));
                } else {
                    setAnalyTextViewDataByHtml(periodFlowTitleView,
                            getString(R.string.p_flow_title),
                            getString(periodFlowModel.pFlowStatus == 1 ? R.string.p_flow_less
                                    : R.string.p_flow_much));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * pTongjingStatus 0 and 1 show no record and painless; 2, 3 and 4 pick light, moderate and
     * serious.
     */
    private void refreshTongjingView() {

        try {
            if (periodTongjingModel != null) {
                if (periodTongjingModel.pTongjingStatus == 0) {
                    setAnalyTextViewDataByHtml(periodTongjingTitleView,
                            getString(R.string.p_tongjing_title),
                            getString(R.string.p_tongjing_norecord));
                } else if (periodTongjingModel.pTongjingStatus == 1) {
                    setAnalyTextViewDataByHtml(periodTongjingTitleView,
                            getString(R.string.p_tongjing_title),
                            getString(R.string.p_tongjing_painless));
                } else {
                    // Stays empty for any status outside 2 to 4, so the row then shows only its
                    // title.
                    String period = "";

                    if (periodTongjingModel.pTongjingStatus == 3) {
                        period = getString(R.string.p_tongjing_moderate);
                    }
                    if (periodTongjingModel.pTongjingStatus == 2) {
                        period = getString(R.string.p_tongjing_painlight);
                    }
                    if (periodTongjingModel.pTongjingStatus == 4) {
                        period = getString(R.string.p_tongjing_serious);
                    }
                    setAnalyTextViewDataByHtml(periodTongjingTitleView,
                            getString(R.string.p_tongjing_title), period);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showNoDataIfNeeded applies at once, while handleNoPeriodAfterYuce changes views only when
     * its own subscription delivers, after refreshAllViews has returned.
     */
    private void refreshEmptyState() {
        showNoDataIfNeeded();
        handleNoPeriodAfterYuce();
    }

    /**
     * True both before any load has set hasRecord and when the manager reported no data.
     */
    private boolean isNoData() {
        return hasRecord == null || !hasRecord;
    }

    private void showNoDataIfNeeded() {
        try {
            // With no data the header shows string_6, replacing any abnormal-count title; the flow
            // and tongjing rows hide and the score resets to 0.
            if (isNoData()) {
                headerTitleView.setText(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_6));

                periodTongjingTitleView.setVisibility(View.GONE);
                periodFlowTitleView.setVisibility(View.GONE);

                score = 0;
                updateScoreView(score, true);

                noPeriodTextView.setVisibility(View.VISIBLE);
                noPeriodTextView
                        .setText(getResources().getText(R.string.no_record_anything));
            } else {
                periodTongjingTitleView.setVisibility(View.VISIBLE);
                periodFlowTitleView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layers overrides once the delay after yuce arrives: a positive delay turns the start and
     * duration rows into a delay notice, then either the baby no-period state or the last-period
     * and yuce states apply, and duration visibility is set last.
     */
    private void handleNoPeriodAfterYuce() {
        DisposableManager.subscribe(new SingleValueObservable<Integer>() {
            @Override
            protected Integer startOnNext() {
                return PeriodAnalysisModel.getDelayDaysAfterYuce();
            }
        }, new KeyedObserver<Integer>(getRxJavaKey(), "handleNoPeriodAfterYuce") {
            @Override
            public void onNext(Integer daysAfterYuce) {

                // A null result skips every step below, including the duration visibility check.
                if (daysAfterYuce == null) {
                    return;
                }
                // For example 5 shows period_no_come_yet as the start title and string_9 with 5 in
                // the duration row; 0 or less leaves the rows as they were.
                if (daysAfterYuce > 0) {
                    periodDayLayout.setVisibility(View.VISIBLE);
                    periodDurTitleView.setVisibility(View.VISIBLE);
                    periodFlowTitleView.setVisibility(View.GONE);
                    periodTongjingTitleView.setVisibility(View.GONE);
                    periodDayTitleView.setText(getResources().getText(R.string.period_no_come_yet));
                    periodDayDescView.setText("");
                    periodDurTitleView.setText("");
                    periodDurTitleView.setText(String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_9), String.valueOf(daysAfterYuce)));
                }
                // When the baby no-period state applies, showLastPeriodInfo and refreshYuceState
                // are skipped.
                if (!handleBabyNoPeriod()) {
                    showLastPeriodInfo();
                    refreshYuceState();
                }
                refreshDurationVisibility();
            }
        });
    }

    /**
     * Applies only when pStartStatus is 0: it shows no_period_record_after_baby, hides all four
     * analysis rows and returns true so the caller stops further overrides.
     */
    private boolean handleBabyNoPeriod() {
        if (periodStartModel != null && periodStartModel.pStartStatus == 0) {
            noPeriodTextView.setVisibility(View.VISIBLE);
            noPeriodTextView.setText(getResources().getText(R.string.no_period_record_after_baby));
            periodTongjingTitleView.setVisibility(View.GONE);
            periodFlowTitleView.setVisibility(View.GONE);
            periodDayLayout.setVisibility(View.GONE);
            periodDurTitleView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Only with a record and when there is a single period. The date stays empty if there is no
     * last start.
     */
    private void showLastPeriodInfo() {
        // Exceptions from the manager or formatting are printed and swallowed, leaving whatever
        // the earlier steps set.
        try {
            if (hasRecord != null && hasRecord) {
                if (CalendarController2.getInstance().getCurrentPeriodManager().hasSinglePeriod()) {
                    periodDayLayout.setVisibility(View.VISIBLE);
                    periodDurTitleView.setVisibility(View.VISIBLE);
                    periodFlowTitleView.setVisibility(View.GONE);
                    periodTongjingTitleView.setVisibility(View.GONE);
                    // A single recorded period gets a fixed score of 60, which updateScoreView
                    // draws with colour type 0 because it is below 80.
                    score = 60;
                    updateScoreView(score, false);
                    int yuceDays = CalendarController2.getInstance().getCurrentPeriodManager().getMensDays();
                    periodDayTitleView.setText(String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_7), yuceDays + ""));
                    periodDayDescView
                            .setText(getResources().getText(R.string.no_period_record_3));
                    // A null first start leaves lastStartDate empty, so the duration row shows
                    // only the last_period_2 title.
                    Calendar lastPeriodStart = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                    String lastStartDate = "";
                    if (lastPeriodStart != null) {
                        lastStartDate = DateFormatUtil.getFormatter().format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_8), lastPeriodStart.getTime());
                    }
                    setAnalyTextViewDataByHtml(
                            periodDurTitleView,
                            getString(R.string.last_period_2), lastStartDate);
                    headerTitleView.setText(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only with data and a stored baby birthday. A period within the 60 days up to the
     * birthday just redraws the current score. Otherwise, unless the first period's offset from
     * the birthday is 0 or more, it shows a no-period message, hides the rows and resets the score
     * to 0.
     */
    private void refreshYuceState() {
        try {
            PeriodManager manager = CalendarController2.getInstance().getCurrentPeriodManager();

            if (isNoData()) return;

            Calendar birthday = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
            if (birthday == null) return;

            // Cloned so that subtracting 60 days does not move the birthday used below; for
            // example a birthday on day 100 of the year gives a window starting on day 40.
            Calendar sixtyDaysBefore = (Calendar) birthday.clone();
            sixtyDaysBefore.add(Calendar.DAY_OF_YEAR, -60);

            // 该日前60天内有经期记录时只刷新分数
            if (manager.hasPeriodBetween(sixtyDaysBefore, birthday)) {
                // Redraws the score already stored by the earlier steps, without changing the
                // rows.
                updateScoreView(score, false);
                return;
            }

            // A daysBetween result of 0 or more stops here, leaving the rows and score as earlier
            // steps set them.
            int diffDays = CalendarUtil.daysBetween(birthday, manager.getFirstPeriod().getStartCalendar());
            if (diffDays >= 0) return;

            diffDays = CalendarUtil.daysBetween(birthday, Calendar.getInstance());
            noPeriodTextView.setVisibility(View.VISIBLE);

            // For example 90 days since the birthday shows no_period_record_after_baby, while 200
            // days shows the general no_record_anything text.
            if (diffDays < 180) {
                noPeriodTextView.setText(getResources().getText(R.string.no_period_record_after_baby));
            } else {
                noPeriodTextView.setText(getResources().getText(R.string.no_record_anything));
            }

            // 隐藏不需要的视图
            periodTongjingTitleView.setVisibility(View.GONE);
            periodFlowTitleView.setVisibility(View.GONE);
            periodDayLayout.setVisibility(View.GONE);
            periodDurTitleView.setVisibility(View.GONE);

            score = 0;
            updateScoreView(score, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only with a record and a period cache for today: while isWithinPeriodLength holds, the
     * duration row shows and the no-period message hides; otherwise the duration row hides.
     */
    private void refreshDurationVisibility() {
        try {
            if (hasRecord != null && hasRecord) {
                // Without a cache entry for today, visibility is left as the earlier steps set it.
                if (CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(Calendar.getInstance()) == null) {
                    return;
                }
                if (CalendarController2.getInstance().getCurrentPeriodManager().isWithinPeriodLength()) {
                    periodDurTitleView.setVisibility(View.VISIBLE);
                    noPeriodTextView.setVisibility(View.GONE);
                } else {
                    periodDurTitleView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only when at least one model is flagged; the title becomes string_1 with the count, for
     * example 3 for three flagged models.
     */
    private void updateTipsTitle() {
        if (abnormalCount > 0) {
            CharSequence old = headerTitleView.getText();
            String abnormalTips = String.format(DynamicLangController.getString(R.string.calendar_AnalysisMainPeriodHelper_string_1), abnormalCount);
            headerTitleView.setText(abnormalTips);
            // The event with code 1009 goes to the default EventBus only when the new text is not
            // equal to the title shown before, so a repeated identical title does not post it.
            if (!abnormalTips.equals(old)) {
                EventBus.getDefault()
                        .post(new CodedEvent<>(1009));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Builds a join point for this click and gives ClickAspect.aroundClick a
        // PeriodClickClosure holding this helper, the view and the join point; the closure's run
        // calls onClickAnalysisEntry, and the flag number is passed unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new PeriodClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Every Throwable, checked or unchecked, leaves through rethrow unchanged, so onClick
            // needs no throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Logs the statistics event against the helper's application, then opens
     * PeriodAnalysisOneActivity with a new AnalysisCallback bound to this helper.
     */
    static final void onClickAnalysisEntry(AnalysisMainPeriodHelper helper, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(helper.application, "jkfx-yjfx");
        PeriodAnalysisOneActivity.enter(helper.application, true, helper.new AnalysisCallback());
    }

    /**
     * Fetches the overall score and, if it is non-null, stores and draws it before
     * refreshAllViews, whose empty-state steps may then replace it with 0 or 60.
     */
    private void loadPeriodScore(final HelperCallback callback) {
        DisposableManager.subscribe(new SingleValueObservable<Integer>() {
            @Override
            protected Integer startOnNext() {
                return CalendarController.getInstance().getPeriodManager()
                        .getOverallScore();
            }
        }, new KeyedObserver<Integer>(getRxJavaKey(), "periodScore") {
            @Override
            public void onNext(Integer score) {
                // A null score stops here: no refresh runs and the callback is never called.
                if (score == null) {
                    return;
                }
                AnalysisMainPeriodHelper.this.score = score;
                // The ring is drawn only while period data is complete, but the rows refresh and
                // the callback runs either way.
                if (!PeriodAnalysisUtil.isUserPeriodIncomplete()) {
                    updateScoreView(AnalysisMainPeriodHelper.this.score, false);
                }
                refreshAllViews();
                callback.onResult(score);
            }
        });
    }

    /**
     * reset or missing data shows the no-record state. Otherwise above 90 gives colour type 2, 80
     * to 90 inclusive gives 1 and anything lower gives 0; for example 91 gives 2, 85 gives 1 and
     * 79 gives 0. The type sets the ring fill and the colour of both score texts.
     */
    void updateScoreView(int safeScore, boolean reset) {
        if (reset || isNoData()) {
            resetScoreView();
            return;
        }
        int colorType;
        if (safeScore > 90) {
            colorType = 2;
        } else if (safeScore >= 80 && safeScore <= 90) {
            colorType = 1;
        } else {
            colorType = 0;
        }

        fillCircleProgress(scoreProgressBar, safeScore, colorType);

        int textColorId = getTextColor(colorType);
        if (scoreUnitView != null) {
            scoreUnitView.setVisibility(View.VISIBLE);
        }
        SkinManager2.getInstance().setTextColor(scoreUnitView, textColorId);
        SkinManager2.getInstance().setTextColor(scoreTextView, textColorId);
        refreshTextViewScoreInProgress(safeScore, scoreTextView);
    }

    /**
     * Calls pauseResetTextHandler before replacing the text, then draws a zero ring with colour
     * type 3 and hides the unit.
     */
    private void resetScoreView() {
        pauseResetTextHandler();
        SkinManager2.getInstance().setTextColor(scoreTextView, R.color.black_b);
        scoreUnitView.setVisibility(View.GONE);
        fillCircleProgress(scoreProgressBar, 0.0F, 3);
        scoreTextView.setText(getResources().getText(R.string.no_record_score));
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown as
     * it is; the RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
