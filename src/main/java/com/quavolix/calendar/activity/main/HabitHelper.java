/*
 * Drives the habit card of the analysis screen. initViews binds the views and, in state 0 only,
 * makes the header clickable. requestHabitData computes score, tipTexts and habitCount in a
 * SingleValueObservable and hands them back. In state 0 it also binds them through bindHabitData
 * and updateScoreView, which colour the progress ring and install the header tip listener for
 * states other than 0. buildColumnChartModels and hasStepRecords read step records separately for
 * charts. Header clicks go through ClickAspect to handleHabitClick.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.HabitAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.analysis.HabitManagerCalendar;
import com.quavolix.calendar.mananger.analysis.LifeWayAnalysisManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CircleProgressbar;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 习惯分析模块
 */
public class HabitHelper extends AnalysisMainBaseHelper implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    public TextView scoreText; // 健康分数
    private CircleProgressbar progressBar; // 进度条
    private TextView contentText; // 内容文字
    private TextView countText; // 习惯成就次数
    private ImageView arrowImage;
    private RelativeLayout headLayout;
    private TextView circleUnitText;

    /**
     * score, tipTexts and habitCount are written by loadHabitData or requestHabitData.
     * updateScoreView reads tipTexts[0], so one of those must run before binding a positive score.
     */
    public int score; // 习惯分数
    private String[] tipTexts;
    public int habitCount; // 履行了几次
    private LifeWayModel lifeWayModel;

    private LifeWayAnalysisManager lifeWayManager;

    static {
        preClinit();
    }

    public HabitHelper(AnalysisBaseActivity activity, int state) {
        super(activity, state);

    }

    // 为点击切面准备连接点信息
    private static void preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("AnalysisMainHabitHelper.java", HabitHelper.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainHabitHelper",
                "android.view.View", "v", "", "void"), 193);
    }

    public void initViews() {
        headLayout = (RelativeLayout) findViewById(R.id.rl_habit_head_layout);

        scoreText = (TextView) findViewById(R.id.tv_habit_score);
        circleUnitText = (TextView) findViewById(R.id.tv_habit_circle_unit);
        progressBar = (CircleProgressbar) findViewById(R.id.progress_habit);
        contentText = (TextView) findViewById(R.id.tv_habit_content);
        countText = (TextView) findViewById(R.id.tv_habit_count);
        arrowImage = (ImageView) findViewById(R.id.iv_content_arrow);
        // State 0 shows the arrow and makes the header open the detail screen. State 1 hides the
        // arrow and adds no listener. Any other state leaves both untouched.
        if (state == 0) {
            arrowImage.setVisibility(View.VISIBLE);
            headLayout.setOnClickListener(this);
        } else if (state == 1) {
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 获取统计图的原数据
     */
    public List<ColumnChartModel> buildColumnChartModels() {
        List<ColumnChartModel> retList = new ArrayList<ColumnChartModel>();
        // 开始时间
        Calendar startCalendar = Calendar.getInstance();
        // The start is 179 days before today, so the window covers today plus 179 earlier days,
        // from start of day to 23:59:59 today.
        startCalendar.add(Calendar.DAY_OF_YEAR, -179);
        // 做开始时间
        long startTime = DateUtil.getInstance().startOfDay(startCalendar.getTimeInMillis());
        // 做结束时间
        long endTime = DateUtil.getInstance().withTime(Calendar.getInstance().getTimeInMillis(), 23, 59, 59, 59);

        List<CalendarRecordModel> calendarRecordModels = CalendarController2.getInstance().getCurrentRecordManager().
                getRecordsBetween(startTime, endTime, true);

        // daysBetween plus one counts both ends: if daysBetween returns 179, the loop builds 180
        // columns, one per day.
        int days = CalendarHelper.daysBetween((Calendar) startCalendar.clone(),
                Calendar.getInstance()) + 1;
        for (int i = 0; i < days; i++) {
            Calendar currentCal = (Calendar) startCalendar.clone();
            currentCal.add(Calendar.DAY_OF_YEAR, i);
            String calendarDate = DateFormatUtil.getFormatter().format("M/d", currentCal);

            Calendar calendar = (Calendar) currentCal.clone();
            // 生成数据
            ColumnChartModel chartModel = new ColumnChartModel();
            chartModel.setDate(calendarDate);
            chartModel.setYearDate(calendar);
            CalendarRecordModel calendarRecordModel = null;
            // Each day looks only at the first remaining record. If that record falls on the
            // current day, its positive step count becomes the column value and the record is
            // removed. Otherwise the column keeps its default value and the record waits for a
            // later day.
            if (calendarRecordModels != null && calendarRecordModels.size() > 0) {
                calendarRecordModel = calendarRecordModels.get(0);
            }
            if (calendarRecordModel != null && CalendarHelper.isSameDay(currentCal,
                    calendarRecordModel.getmCalendar())) {
                int value = calendarRecordModel.getStep_number();
                if (value > 0) {
                    // Zero or negative step counts are not set, so those columns keep
                    // ColumnChartModel's default value.
                    chartModel.setValue(value);
                }
                calendarRecordModels.remove(calendarRecordModel);
            }
            retList.add(chartModel);
        }
        return retList;
    }

    /**
     * The synchronous version of the work in requestHabitData. It sets score first, then the level
     * texts that depend on it, then habitCount, and returns the analysis map for that score.
     */
    public HashMap loadHabitData() {
        HabitManagerCalendar hanager = CalendarController.getInstance().getHabitManager();
        IdentifyModeManager cycleManager = CalendarController2.getInstance().getCycleManager();
        score = hanager.getHabitPercent(cycleManager.isModeOne());
        tipTexts = hanager.getHabitLevelInfo(score, false);
        habitCount = hanager.getHabitCompletedCount();
        HashMap result = hanager.getHabitAnalysisWithScore(cycleManager.isModeOne(), score);
        return result;
    }

    /**
     * 是否有计步数据
     */
    public boolean hasStepRecords() {
        boolean ret = false;
        List<CalendarRecordModel> calendarRecordModels = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        // Returns true at the first record with a positive step count and false for an empty list.
        for (CalendarRecordModel calendarRecordModel : calendarRecordModels) {
            if (calendarRecordModel.getStep_number() > 0) {
                ret = true;
            }
            if (ret)
                break;
        }
        return ret;
    }

    public void requestHabitData(HelperCallback callback) {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                HabitManagerCalendar hanager = CalendarController.getInstance().getHabitManager();
                IdentifyModeManager cycleManager = CalendarController2.getInstance().getCycleManager();
                // These fields are written inside startOnNext and read later by onNext and
                // bindHabitData.
                score = hanager.getHabitPercent(cycleManager.isModeOne());
                tipTexts = hanager.getHabitLevelInfo(score, false);
                HashMap result = hanager.getHabitAnalysisWithScore(cycleManager.isModeOne(), score);
                habitCount = hanager.getHabitCompletedCount();
                return result;
            }
        }, new KeyedObserver<Object>("AnalysisMainActivity", "initHabitData") {
            @Override
            public void onNext(Object habit) {
                if (habit == null) { return; }
                // A null result is ignored. State 0 binds the views and passes the map to
                // callback. State 1 passes only habitCount, an Integer. Any other state calls
                // nothing.
                if (state == 0) {
                    bindHabitData((HashMap) habit);
                    callback.onResult(habit);
                } else if (state == 1) {
                    callback.onResult(habitCount);
                }
            }
        });
    }

    /**
     * 更新进度条
     */
    public void updateProgress(int circledScore, int level) {
        // level picks the ring fill and the text colour, and both score texts get the same colour
        // so they stay in step.
        fillCircleProgress(progressBar, circledScore, level);
        int color = getTextColor(level);
        SkinManager2.getInstance().setTextColor(scoreText, color);
        SkinManager2.getInstance().setTextColor(circleUnitText, color);
    }

    /**
     * 初始化数值
     */
    public void bindHabitData(HashMap result) {
        // A null map leaves every view unchanged, including the score and title.
        if (result == null) {
            return;
        }
        updateScoreView();
        String valueCount = String.valueOf(habitCount);
        contentText.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainHabitHelper_string_1));
        countText.setText(String.format(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_9), valueCount));
    }

    private void updateScoreView() {
        helperTitle = DynamicLangController.getPluginString(R.string.calendar_AnalysisMainHabitHelper_string_3);
        // A zero or negative score shows the no-record text in black_b and hides the unit, and
        // skips the progress ring entirely.
        if (score <= 0) {
            SkinManager2.getInstance().setTextColor(scoreText, R.color.black_b);
            scoreText.setText(getResources().getText(R.string.no_record_score));
            circleUnitText.setVisibility(View.GONE);
        } else {
            ThreadLocalStringBuilder stringBuilder = ThreadLocalStringBuilder.getInstance();
            helperTitle =
                    stringBuilder
                            .concatStrings(
                                    DynamicLangController.getPluginString(R.string.calendar_AnalysisMainHabitHelper_string_4),
                                    tipTexts[0]);
            int fillColor = 0;
            int circledScore = (int) Math.round(score);
            // Level 0 is below 60, level 1 is 60 up to 84, and level 2 is 85 and up. For example,
            // a score of 72 gives level 1.
            if (circledScore < 60) {
                fillColor = 0;
            } else if (circledScore >= 60 && score < 85) {
                fillColor = 1;
            } else {
                fillColor = 2;
            }
            updateProgress(circledScore, fillColor);
            refreshTextViewScoreInProgress(score, scoreText);
        }
        // In state 0 the shared helper view gets no listener, because the header already opens the
        // detail screen. Other states get a HabitTipClickListener that opens the help page.
        initHelper(activity.findViewById(R.id.include_id_habit),
                state == 0 ? null : new HabitTipClickListener(this));
    }

    static final void handleHabitClick(HabitHelper helper, View v, JoinPoint joinPoint) {
        // Compares by identity, so only the headLayout view bound in initViews logs jkfx-xgfx and
        // opens HabitAnalysisOneActivity.
        if (v == helper.headLayout) {
            StatisticsManager.onEvent(helper.application, "jkfx-xgfx");
            HabitAnalysisOneActivity.enter(helper.application, helper.new AnalysisCallback());
        }
    }

    // 通过切面执行点击逻辑
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // HabitHeadClickClosure.run casts its state by position, so the order helper, View,
            // JoinPoint must stay as is.
            aspect.aroundClick(new HabitHeadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets onClick rethrow any Throwable unchecked. The method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
