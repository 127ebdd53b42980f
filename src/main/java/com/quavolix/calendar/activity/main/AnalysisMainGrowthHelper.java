/*
 * Drives the growth card of the analysis screen. updateHeadVisibility is run when the helper is
 * used and again on every GrowthChangedEvent received from EventBus. A background task decides
 * whether the card is visible; if it is, refreshStatus loads a status text from
 * GrowthAnalysisController and styles the ring and text by matching that text. It then triggers
 * loadMeasureData, which fills the height, weight and head-size labels from three emitted items.
 * The helper registers with EventBus in its constructor and stays registered until
 * unregisterEventBus is called.
 */
package com.quavolix.calendar.activity.main;

import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.event.GrowthChangedEvent;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.TimeUtils;
import com.oblatia.framework.app.FrameworkContext;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.framework.ui.views.CircleProgressbar;
import com.oblatia.sdk.common.taskold.TaskManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长模块呈现助手
 */
public class AnalysisMainGrowthHelper extends AnalysisMainBaseHelper implements View.OnClickListener {
    /**
     * Tags for the ConcatModel items emitted by loadMeasureData, matched in applyMeasure.
     */
    private static final int TYPE_HEIGHT = 1;
    private static final int TYPE_WEIGHT = 2;
    private static final int TYPE_HEAD_SIZE = 3;

    @Inject
    GrowthAnalysisController mController;
    /**
     * 头部
     */
    private LinearLayout headLayout;
    /**
     * 圆形进度条
     */
    CircleProgressbar progressBar;
    /**
     * 状态文字
     */
    TextView statusView;
    /**
     * 身高文字
     */
    private TextView heightView;
    /**
     * 体重文字
     */
    private TextView weightView;
    /**
     * 头围文字
     */
    private TextView headSizeView;

    /**
     * The constructor registers with EventBus, so the owner must call unregisterEventBus to end
     * event delivery to this helper.
     */
    public AnalysisMainGrowthHelper(AnalysisBaseActivity activity, int usingId) {
        super(activity, usingId);
        PregnancyToolApp.inject(this);
        EventBus.getDefault().register(this);
        initMixBbj();
    }

    @Override
    public void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.ll_growth_head);
        headLayout.setOnClickListener(this);

        progressBar = (CircleProgressbar) findViewById(R.id.progress_growth);
        statusView = (TextView) findViewById(R.id.tv_status);
        heightView = (TextView) findViewById(R.id.tv_height_label);
        weightView = (TextView) findViewById(R.id.tv_weight_label);
        headSizeView = (TextView) findViewById(R.id.tv_head_size_label);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_growth_head || id == R.id.iv_growth_head_arrow) {
            StatisticsAgent.onEvent(application, "jkfx-czqx");
            GrowthAnalysisActivity.enter(application, 0L, true, new AnalysisCallback());
        }
    }

    /**
     * 取消事件监听
     */
    @Override
    public void unregisterEventBus() {
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 成长数据更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(GrowthChangedEvent event) {
        // Every growth change re-runs the whole check and, if the card is visible, the status and
        // measurement refresh.
        updateHeadVisibility();
    }

    /**
     * 更新头的显示状态
     */
    public void updateHeadVisibility() {
        // The date check runs in onExcute, and its Boolean result is handed to onFinish.
        TaskManager.execute(FrameworkContext.getContext(), new TaskManager.Task() {

            @Override
            public Object onExcute() {
                Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
                // Both times are divided by 1000, so they are compared in whole seconds. The card
                // stays eligible while the current time is no later than the birthday plus 2431
                // days, and only in cycle mode 3.
                if (CalendarController2.getInstance().getCycleManager().getMode() == 3 && Calendar.getInstance().getTimeInMillis() / 1000 <= DateUtils.addDays(birthday, 2431).getTime() / 1000) {
                    return true;
                }
                return false;
            }

            @Override
            public void onFinish(Object obj) {
                // isMixBbj is checked here, after the background check, rather than inside the
                // task.
                if ((Boolean) obj && !isMixBbj) {
                    headLayout.setVisibility(View.VISIBLE);
                    refreshStatus();
                } else {
                    headLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 刷新发育当前的描述状态
     */
    private void refreshStatus() {
        // Reads the status text through a single-value stream observed under the "refreshUI" tag.
        DisposableManager.subscribe(new SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return fetchStatus();
            }

            /**
             * 获取描述文案
             */
            protected String fetchStatus() {
                return mController.getStatusSummary();
            }
        }, new KeyedObserver(getRxJavaKey(), "refreshUI") {

            @Override
            public void onNext(Object o) {
                applyStatus((String) o);
            }

            /**
             * 更新状态视图
             * @param desc 状态描述
             */
            public void applyStatus(String desc) {
                statusView.setText(desc);
                // Measurements are loaded whatever the status text is, before the styling branch.
                loadMeasureData();
                // The style is chosen by comparing the text with three localized strings. Text
                // matching none of them keeps the ring progress, state and text colour it already
                // had.
                if (desc.equals(DynamicLangUtil.getString(R.string.calendar_AnalysisMainGrowthHelper_string_1))) {
                    progressBar.setProgress(0f);
                    statusView.setTextColor(getResources().getColor(R.color.black_b));
                } else if (desc.equals(DynamicLangUtil.getString(R.string.calendar_AnalysisMainGrowthHelper_string_2))) {
                    progressBar.setProgress(100f);
                    progressBar.setState(2);
                    statusView.setTextColor(getResources().getColor(R.color.green_bar_color));
                } else if (desc.equals(DynamicLangUtil.getString(R.string.calendar_AnalysisMainGrowthHelper_string_3))) {
                    progressBar.setProgress(100f);
                    progressBar.setState(0);
                    statusView.setTextColor(getResources().getColor(R.color.red_bar_color));
                }
                // helperTitle is set before initHelper is called on rl_growth_head, and its
                // listener opens the detail screen through the three-argument enter.
                helperTitle = DynamicLangUtil.getString(R.string.calendar_AnalysisMainGrowthHelper_string_4);
                initHelper(findViewById(R.id.rl_growth_head), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatisticsAgent.onEvent(application, "jkfx-czqx");
                        // Unlike the header tap, this call passes no true flag, though it logs the
                        // same "jkfx-czqx" event.
                        GrowthAnalysisActivity.enter(application, 0L, new AnalysisCallback());
                    }
                });
            }
        });
    }

    /**
     * 加载身高、体重、头围数据
     */
    final void loadMeasureData() {
        Observable.create(new ObservableOnSubscribe<ConcatModel>() {

            @Override
            public void subscribe(ObservableEmitter<ConcatModel> e) throws Exception {
                e.onNext(new ConcatModel(TYPE_HEIGHT, mController.getLatestHeightValue()));
                e.onNext(new ConcatModel(TYPE_WEIGHT, mController.getLatestWeightValue()));
                // The head-size item also carries TimeUtils.shouldShowHeadSize() as otherData,
                // which applyMeasure reads to decide the label's visibility.
                e.onNext(new ConcatModel(TYPE_HEAD_SIZE, mController.getLatestHeadValue(), TimeUtils.shouldShowHeadSize()));
                e.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new KeyedObserver(getRxJavaKey(), "refreshData") {

                    @Override
                    public void onNext(Object o) {
                        applyMeasure((ConcatModel) o);
                    }

                    public void applyMeasure(ConcatModel concatModel) {
                        if (concatModel == null) {
                            return;
                        }
                        switch (concatModel.type) {
                            case TYPE_HEIGHT:
                                // The data must be a Double. Zero shows "--", and any other value
                                // is formatted to one decimal with its unit; for example, 75.25
                                // gives "75.3cm" and 9 gives "9.0kg".
                                double height = (Double) concatModel.data;
                                setAnalyTextViewDataByHtml(heightView, getString(R.string.height), height != 0 ? String.format("%.1f", height) + "cm" : "--");
                                break;
                            case TYPE_WEIGHT:
                                double weight = (Double) concatModel.data;
                                setAnalyTextViewDataByHtml(weightView, getString(R.string.weight), weight != 0 ? String.format("%.1f", weight) + "kg" : "--");
                                break;
                            case TYPE_HEAD_SIZE:
                                // When the flag is false, the head-size value is neither formatted
                                // nor cast, and the label is hidden.
                                if ((Boolean) concatModel.otherData) {
                                    double headSize = (Double) concatModel.data;
                                    setAnalyTextViewDataByHtml(headSizeView,
                                            getString(R.string.head_size), headSize != 0 ? String.format("%.1f", headSize) + "cm" : "--");
                                    headSizeView.setVisibility(View.VISIBLE);
                                } else {
                                    headSizeView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
    }
}
