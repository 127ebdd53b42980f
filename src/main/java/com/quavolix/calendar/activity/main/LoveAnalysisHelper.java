/*
 * Drives the love-record card on the analysis page. initViews looks up the card's views, then
 * loadAnalysisData fetches records and a summary array through DisposableManager. With records,
 * the counts are filled and the love manager is asked for a pregnancy-rate score; the score sets
 * the ring, text colours, title and the state field, which then picks the click listener attached
 * in initHelperView. A cached postpartum flag swaps the normal counts for a postpartum notice,
 * replaces the title and zeroes the score. initViews must run before loading, since the fill
 * methods write straight into the views it finds.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;
import java.util.Calendar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.analysis.LoveManagerCalendar;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CircleProgressbar;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

/**
 * 分析页 同房统计 辅助类
 */
public class LoveAnalysisHelper extends AnalysisMainBaseHelper {
    /**
     * Stays null until initViews, which is why updateJuvenileVisibility checks it before use.
     */
    private RelativeLayout dashboardLayout;
    private TextView scoreView, unitView; // 分数view，单位view
    private CircleProgressbar progressBar;
    private TextView dratevioLoveView; // 易孕期同房次数显示view
    private TextView dratevioLoveTimeView;
    private TextView loveCountView; // 同房次数显示view
    private TextView loveCountTimeView;
    private ImageView arrowView; //同房箭头
    private LinearLayout normalLayout; //非恢复期
    private TextView huifuqiView; //恢复期

    /**
     * Set by loadAnalysisData from buildSummary; index 0 is read as the total count and index 1 as
     * the fertile-window count.
     */
    private Object[] analysisData;

    private final LoveManagerCalendar loveManager = CalendarController.getInstance().getLoveManager();
    private final IdentifyModeManager calendarManager = CalendarController2.getInstance().getCycleManager();
    /**
     * Null means not computed yet; isInHuifuqiPeriod fills it lazily and loadHuifuqiState's
     * observer may overwrite it.
     */
    private Boolean inHuifuqi;

    /**
     * Parsed in fillCounts; resetScore and applyNorteVel use it to tell "records but score 0"
     * apart from "no records".
     */
    public int makeLoveCount;

    private List<CalendarRecordModel> records;

    /**
     * Last score drawn on the ring; starting at 0 means a reset to 0 before any real score draws
     * nothing.
     */
    float currentScore = 0;

    public LoveAnalysisHelper(AnalysisBaseActivity activity, int state) {
        super(activity, state);
    }

    /**
     * Redraws only on change. Example: currentScore 0 and score 0 do nothing; after 42 was drawn,
     * updateScoreProgress(0, 3) empties the ring and uses the colour for state 3.
     */
    private void updateScoreProgress(float score, int state) {
        if (currentScore != score) {
            currentScore = score;
            fillCircleProgress(progressBar, score, state);

            int textColor = getTextColor(state);
            SkinManager2.getInstance().setTextColor(scoreView, textColor);
            SkinManager2.getInstance().setTextColor(unitView, textColor);
        }
    }

    /**
     * 更新标题
     */
    private void refreshTitle() {
        // Acts only when postpartum: it overwrites whatever title the caller just set and zeroes
        // the score, so callers set their own title first.
        if (isInHuifuqiPeriod()) {
            helperTitle = DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_10);
            resetScore();

        }
    }


    /**
     * 同房次数、易孕期同房次数
     */
    private void fillCounts() {
        // Concatenating with "" lets any element type be parsed; a non-numeric value throws
        // NumberFormatException. Runs first in showData because the rate step reads makeLoveCount.
        makeLoveCount = Integer.valueOf("" + analysisData[0]);
        Logger2.infoLegacy("setMakeLoveNumber：同房次数-》" + analysisData[0] + ",易孕期同房->>" + analysisData[1]);
        // State 1 writes only the bare time views; other states write a label plus value through
        // setAnalyTextViewDataByHtml.
        if (state == 1) {
            loveCountTimeView.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), String.valueOf(analysisData[0])));
            dratevioLoveTimeView.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), String.valueOf(analysisData[1])));
        } else {
            setAnalyTextViewDataByHtml(loveCountView, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_6), String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), String.valueOf(analysisData[0])));
            setAnalyTextViewDataByHtml(dratevioLoveView, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_8), String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), String.valueOf(analysisData[1])));
        }
    }

    private void showEmptyState() {
        // Pregnancy mode shows the manager's status label; otherwise the no-data label.
        String label = isPregnancyMode() ? loveManager.getStatusLabel() : DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_4);
        helperTitle = String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_5), label);
        //保证无论何时当分数为0时分数一直是黑色状态
        SkinManager2.getInstance().setTextColor(scoreView, R.color.black_b);
        scoreView.setText(getResources().getText(R.string.no_record_score));
        unitView.setVisibility(View.GONE);

        if (state == 1) {
            loveCountTimeView.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), "0"));
            dratevioLoveTimeView.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), "0"));
        } else {
            setAnalyTextViewDataByHtml(loveCountView, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_6), String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), "0"));
            setAnalyTextViewDataByHtml(dratevioLoveView, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_8), String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), "0"));
        }
        // Called last so a postpartum title replaces the empty-state title.
        refreshTitle();
    }

    private void resetScore() {
        pauseResetTextHandler();
        updateScoreProgress(0, 3);
        SkinManager2.getInstance().setTextColor(scoreView, R.color.black_b);
        // Records with score 0 show a black "0" with its unit; no records show the no-record text
        // and hide the unit.
        if (makeLoveCount > 0) {
            scoreView.setText("0");
            unitView.setVisibility(View.VISIBLE);
            SkinManager2.getInstance().setTextColor(unitView, R.color.black_b);
        } else {
            scoreView.setText(getResources().getText(R.string.no_record_score));
            unitView.setVisibility(View.GONE);
        }
    }

    private void loadHuifuqiState() {
        DisposableManager.<Boolean>subscribe(new SingleValueObservable<Boolean>() {
            @Override
            protected Boolean startOnNext() {
                return isInHuifuqiPeriod();
            }
        }, new KeyedObserver<Boolean>(getRxJavaKey(), "calulateIsInHuifuqi") {
            @Override
            public void onNext(Boolean inHuifuqi) {
                // A null result leaves the cached flag and the views untouched.
                if (inHuifuqi == null) {
                    return;
                }
                LoveAnalysisHelper.this.inHuifuqi = inHuifuqi;
                if (LoveAnalysisHelper.this.inHuifuqi) {
                    huifuqiView.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    unitView.setVisibility(View.GONE);
                } else {
                    huifuqiView.setVisibility(View.GONE);
                    normalLayout.setVisibility(View.VISIBLE);
                    // Only lifts an INVISIBLE unit to VISIBLE; a unit hidden as GONE by the empty
                    // state or a reset stays hidden.
                    if (unitView.getVisibility() != View.GONE) {
                        unitView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Asks isPostpartumDay for today once and caches it; later calls reuse that answer for the
     * life of this helper.
     */
    final boolean isInHuifuqiPeriod() {
        if (inHuifuqi == null) {
            inHuifuqi = CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance());
        }
        return inHuifuqi;
    }

    private void initHelperView() {
        // State 0 gets no listener here because initViews already attached
        // LoveAnalysisClickListener; state is whatever updateByScore last set.
        initHelper(activity.findViewById(R.id.include_id_love), state == 0 ? null : new LoveDashboardClickListener(this));
    }

    private void requestNorteVel() {
        CalendarController.getInstance().getLoveManager().calcHighestPregnancyRateAsync(false, new LoveManagerCalendar.PregnancyRateListener() {
            @Override
            public void onRate(float score) {
                applyNorteVel(score);
            }
        });
    }

    private void applyNorteVel(float score) {
        try {
            String label;
            if (isPregnancyMode()) {
                label = loveManager.getStatusLabel();
            } else {
                label = loveManager.getRateLabel(score);
                // Example: score 0 with makeLoveCount 0 shows the no-data label instead of the
                // rate label.
                if (score == 0 && makeLoveCount <= 0) {
                    label = DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_4);
                }
            }
            helperTitle = String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_5), label);
            // Order matters: updateByScore may change state, refreshTitle may then override the
            // title, and initHelperView reads the final state.
            updateByScore(score);
            refreshTitle();
            initHelperView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateJuvenileVisibility() {
        try {
            // Juveniles mode hides the whole dashboard; errors from the router lookup are printed
            // and ignored.
            if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isOpenJuvenilesModel()) {
                if (dashboardLayout != null) {
                    dashboardLayout.setVisibility(View.GONE);
                }
            } else {
                if (dashboardLayout != null) {
                    dashboardLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showData() {
        fillCounts();
        requestNorteVel();
    }


    public void updateByScore(float score) {
        try {
            // Bands: above 60, above 15 up to 60, above 0 up to 15; mode two swaps the top and
            // bottom states. Example: 70 without mode two gives 0, 10 gives 2. A score of 0 or
            // less keeps the previous state.
            if (score > 60) {
                if (calendarManager.isModeTwo()) {
                    state = 2;
                } else {
                    state = 0;
                }
            } else if (score > 15 && score <= 60) {
                state = 1;
            } else if (score <= 15 && score > 0) {
                if (calendarManager.isModeTwo()) {
                    state = 0;
                } else {
                    state = 2;
                }
            }
            if (score > 0) {
                updateScoreProgress(score, state);
                refreshTextViewStateInProgress(score, scoreView);
                unitView.setVisibility(View.VISIBLE);
            } else {
                resetScore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        try {
            // State 1 hides the habit header.
            if (this.state == 1) {
                findViewById(R.id.rl_habit_head).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned before updateJuvenileVisibility so its null check finds the layout.
        dashboardLayout = (RelativeLayout) findViewById(R.id.rl_love_dashboard);

        updateJuvenileVisibility();

        scoreView = (TextView) findViewById(R.id.tv_love_dashboard_score);
        unitView = (TextView) findViewById(R.id.tv_love_dashboard_unit);
        progressBar = (CircleProgressbar) findViewById(R.id.pb_love_dashboard);

        dratevioLoveView = (TextView) findViewById(R.id.tvDratevioLove);
        dratevioLoveTimeView = (TextView) findViewById(R.id.tvDratevioLoveTime);
        loveCountView = (TextView) findViewById(R.id.tvLoveCount);
        loveCountTimeView = (TextView) findViewById(R.id.tvLoveCountTime);
        arrowView = (ImageView) findViewById(R.id.iv_love_content_arrow);
        View dratevioPs = findViewById(R.id.tv_analysis_love_ps);
        normalLayout = (LinearLayout) findViewById(R.id.ll_love_dashboard_normal);
        huifuqiView = (TextView) findViewById(R.id.tv_love_dashboard_huifuqi);

        // Only state 0 makes the whole dashboard open LoveAnalysisClickListener; state 1 also
        // hides the arrow.
        if (state == 0) {
            dashboardLayout.setOnClickListener(new LoveAnalysisClickListener(LoveAnalysisHelper.this));
        } else if (state == 1) {
            arrowView.setVisibility(View.GONE);
        }
        loadHuifuqiState();
        // Otherwise only the count is shown again; the note's visibility is left as the layout set
        // it.
        if (calendarManager.isModeOne()){//不显示易孕期同房
            dratevioLoveView.setVisibility(View.GONE);
            dratevioPs.setVisibility(View.GONE);
        }else{
            dratevioLoveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载分析数据
     */
    public void loadAnalysisData(final HelperCallback callback) {
        DisposableManager.<Object>subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                // records must come back non-null, since onNext calls records.size().
                records = loveManager.loadLoveRecords();
                analysisData = loveManager.buildSummary(records);
                return analysisData;
            }
        }, new KeyedObserver<Object>(getRxJavaKey(), "initLoveData") {
            @Override
            public void onNext(Object o) {
                // When empty, no rate is requested, so initHelperView runs here; otherwise
                // showData reaches it through applyNorteVel. The callback runs in both cases.
                if (records.size() == 0) {
                    showEmptyState();
                    initHelperView();
                } else {
                    showData();
                }
                callback.onResult(o);
            }
        });
    }
}
