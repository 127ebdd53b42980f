/*
 * Drives one card of the analysis screen from records read through ChouchouAnalysisController.
 * updateHeadVisibility decides whether the card is shown and then starts a chain of three reads.
 * First it checks whether any record exists; if records exist it checks whether the count is
 * normal, and then it loads three numbers into the labels. Each step subscribes under
 * getRxJavaKey() with its own tag and starts the next step from its observer, so the views change
 * only in that order. Tapping the header opens ChouchouAnalysisActivity.
 */
package com.quavolix.calendar.activity.main;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.ChouchouAnalysisActivity;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ChouchouAnalysisController;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.StringHelper;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.views.CircleProgressbar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import javax.inject.Inject;

/**
 * 抽抽模块分析带入首页助手
 */
public class AnalysisMainChouchouHelper extends AnalysisMainBaseHelper implements View.OnClickListener {
    /**
     * Tags for the ConcatModel items emitted by loadChouchouData, so one observer can tell which
     * label each value belongs to.
     */
    private static final int TYPE_COUNT = 1;
    private static final int TYPE_YESTERDAY = 2;
    private static final int TYPE_AVERAGE = 3;

    @Inject
    ChouchouAnalysisController mController;
    /**
     * 头部
     */
    private LinearLayout headLayout;
    /**
     * 抽抽圆圈视图
     */
    private CircleProgressbar progressBar;
    /**
     * 空数据时的提示文字
     */
    private TextView emptyView;
    /**
     * 今日标签
     */
    private TextView todayView;
    /**
     * 抽抽标题
     */
    private TextView titleView;
    /**
     * 抽抽次数
     */
    private TextView countView;
    /**
     * 抽抽提示标题
     */
    public TextView hintView;
    /**
     * 昨日抽抽次数
     */
    private TextView yesterdayLabel;
    /**
     * 平均抽抽次数
     */
    private TextView averageLabel;
    /**
     * 进度标签布局
     */
    private LinearLayout progressLabelLayout;

    /**
     * The refresh methods read mController, so the PregnancyToolApp.inject(this) call must run
     * before any of them.
     */
    public AnalysisMainChouchouHelper(AnalysisBaseActivity activity, int usingId) {
        super(activity, usingId);
        PregnancyToolApp.inject(this);
        initMixBbj();
    }

    /**
     * The title and hint views are looked up inside the id_chouchou_head container, and the two
     * labels inside id_chouchou_description. Only headLayout gets this helper as a click listener
     * here. The title text is set once, at lookup.
     */
    public void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.ll_chouchou_head);
        headLayout.setOnClickListener(this);
        progressLabelLayout = (LinearLayout) findViewById(R.id.ll_chouchou_progress_label);
        progressBar = (CircleProgressbar) findViewById(R.id.progress_chouchou);
        emptyView = (TextView) findViewById(R.id.tv_chouchou_empty);
        todayView = (TextView) findViewById(R.id.tv_today);
        titleView = (TextView) findViewById(R.id.id_chouchou_head).findViewById(R.id.tv_habit_head_title);
        hintView = (TextView) findViewById(R.id.id_chouchou_head).findViewById(R.id.tv_habit_head_hint);
        countView = (TextView) findViewById(R.id.tv_chouchou_count);
        yesterdayLabel = (TextView) findViewById(R.id.id_chouchou_description).findViewById(R.id.tv_label_yesterday);
        averageLabel = (TextView) findViewById(R.id.id_chouchou_description).findViewById(R.id.tv_label_average);
        titleView.setText(DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the header layout and the arrow id open the detail screen, and each tap logs the
        // "jkfx-ccfx" event first.
        if (id == R.id.ll_chouchou_head || id == R.id.iv_chouchou_head_arrow) {
            StatisticsAgent.onEvent(application, "jkfx-ccfx");
            ChouchouAnalysisActivity.enter(application, new AnalysisCallback());
        }
    }

    /**
     * 更新头部的显示状态
     */
    public void updateHeadVisibility() {
        // The card is shown only when isMixBbj is false, the cycle mode is 3 and the baby is under
        // three whole years old. For example, an age of 2 years 11 months gives getYears() 2 and
        // shows the card, while exactly 3 years hides it and skips the refresh chain.
        if (!isMixBbj && CalendarController2.getInstance().getCycleManager().getMode() == 3 && DateUtils.calculateAge(CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday()).getYears() < 3) {
            headLayout.setVisibility(View.VISIBLE);
            refreshHeadState();
        } else {
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头的状态
     */
    private void refreshHeadState() {
        // The value returned by startOnNext reaches onNext as an Object and is cast back to
        // Boolean there.
        DisposableManager.subscribe(new SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return checkEmpty();
            }

            /**
             * 检测是否为空数据
             */
            protected Boolean checkEmpty() {
                // Any count other than zero counts as data, which sends the chain on to
                // refreshDataState.
                return mController.getRecordCount() == 0;
            }
        }, new KeyedObserver(getRxJavaKey(), "refreshUI") {

            @Override
            public void onNext(Object o) {
                refreshEmptyState((Boolean) o);
            }

            public void refreshEmptyState(Boolean empty) {
                // A null result leaves every view as it was.
                if (empty == null) {
                    return;
                }
                if (empty) {
                    progressBar.setProgress(0f);
                    // With no records the progress ring is emptied, and both labels get string_3
                    // in place of a number. The empty hint then replaces the label row.
                    setAnalyTextViewDataByHtml(yesterdayLabel, DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_2), DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_3));
                    setAnalyTextViewDataByHtml(averageLabel, DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_4), DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_3));
                    emptyView.setVisibility(View.VISIBLE);
                    progressLabelLayout.setVisibility(View.GONE);
                } else {
                    // With records present, the views are only updated after the second read in
                    // refreshDataState.
                    refreshDataState();
                }
            }
        });
    }

    /**
     * 刷新抽抽数据状态
     */
    private void refreshDataState() {
        DisposableManager.subscribe(new SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return checkNormal();
            }

            protected Boolean checkNormal() {
                // True selects green text and progress state 2. False selects red text and state
                // 0.
                return mController.isCountNormal();
            }
        }, new KeyedObserver(getRxJavaKey(), "refreshUIWhenHaveData") {

            @Override
            public void onNext(Object o) {
                applyHasData((Boolean) o);
            }

            public void applyHasData(Boolean hasData) {
                if (hasData == null) {
                    return;
                }
                if (hasData) {
                    progressBar.setState(2);
                    todayView.setTextColor(getResources().getColor(R.color.green_bar_color));
                    countView.setTextColor(getResources().getColor(R.color.green_bar_color));
                } else {
                    progressBar.setState(0);
                    todayView.setTextColor(getResources().getColor(R.color.red_bar_color));
                    countView.setTextColor(getResources().getColor(R.color.red_bar_color));
                }
                // The ring is filled to 100 in both branches; only the colour and state differ.
                // The label values come later, from loadChouchouData.
                progressBar.setProgress(100f);
                loadChouchouData();
                emptyView.setVisibility(View.GONE);
                progressLabelLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadChouchouData() {
        Observable.create(new ObservableOnSubscribe<ConcatModel>() {

            @Override
            public void subscribe(ObservableEmitter<ConcatModel> e) throws Exception {
                // Three items are emitted in a fixed order (today, yesterday, average), and then
                // the stream completes. The observer handles each one as it arrives.
                e.onNext(new ConcatModel(TYPE_COUNT, mController.getTodayCount()));
                e.onNext(new ConcatModel(TYPE_YESTERDAY, mController.getYesterdayCount()));
                e.onNext(new ConcatModel(TYPE_AVERAGE, mController.getAverageCount()));
                e.onComplete();
            }
        })
                .compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new KeyedObserver(getRxJavaKey(), "fetchChouchouData") {

                    @Override
                    public void onNext(Object o) {
                        applyConcat((ConcatModel) o);
                    }

                    public void applyConcat(ConcatModel concatModel) {
                        if (concatModel == null) {
                            return;
                        }
                        // A type outside the three constants matches no case and is ignored.
                        switch (concatModel.type) {
                            case TYPE_COUNT:
                                // Today's and yesterday's counts must be Integer objects for these
                                // casts. Each is formatted with the R.string.count pattern.
                                countView.setText(String.format(getString(R.string.count), (Integer) concatModel.data));
                                break;
                            case TYPE_YESTERDAY:
                                setAnalyTextViewDataByHtml(yesterdayLabel, DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_2), String.format(getString(R.string.count), (Integer) concatModel.data));
                                break;
                            case TYPE_AVERAGE:
                                // The average is only turned into text with String.valueOf, so it
                                // is not cast. It is joined with string_5 to make the label's
                                // value.
                                setAnalyTextViewDataByHtml(averageLabel, DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_4), StringHelper.getInstance().join(String.valueOf(concatModel.data), DynamicLangUtil.getString(R.string.calendar_AnalysisMainChouchouHelper_string_5)));
                                break;
                        }
                    }
                });
    }

}
