/*
 * Shows a habit analysis screen. onCreate sets up the step-chart helper, the title bar and the
 * views, then queues a task that loads a life-way model and a habit map. When the task finishes,
 * an empty map inflates a stub with a tip and a close button. Otherwise the map is bound to the
 * helper, habit rows built from parallel arrays fill a list, and step data is drawn in a chart or
 * its container is hidden. The two Rx loads are registered with DisposableManager under TAG and
 * KEY_HANDLE_STEP_CHART, and onDestroy disposes both keys.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.main.HabitHelper;
import com.quavolix.calendar.activity.step.StepChartBuilder;
import com.quavolix.calendar.adapter.HabitAnalysisAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.mananger.analysis.LifeWayAnalysisManager;
import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.model.HabitModel;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.chartview.meet.MeetStepChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import calendar.period.LegacyResultCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HabitAnalysisOneActivity extends AnalysisBaseActivity {

    /**
     * TAG is both the DisposableManager key for the habit list load and the Rx key handed to
     * stepChartHelper.
     */
    private static final String TAG = "HabitAnalysisOneActivity";
    /**
     * Used as both arguments of the step-chart KeyedObserver, and disposed separately in
     * onDestroy.
     */
    private static final String KEY_HANDLE_STEP_CHART = "handleStepChart";

    /**
     * Assigned in initLogic rather than directly in onCreate; buildHabitModels and onDestroy both
     * dereference it.
     */
    private CalendarController calendarController;
    private LifeWayAnalysisManager lifeWayManager;
    private ViewStub noHabitStub;
    private LinearLayout noRecordLayout;
    private LinearListView habitListView;
    private TextView noDataText;
    /**
     * Raw map filled by stepChartHelper.loadHabitData inside the queued task; in onFinish, null or
     * empty selects the empty view.
     */
    private HashMap lifeWayMap;
    public LifeWayModel mLifeWayModel;//生活方式模型

    /**
     * habitTitle, habitIconIds and habitDescriptions are parallel: buildHabitModels reads index i
     * of each for the same habit, so all three must keep six entries in the same order.
     */
    public static String[] habitTitle;
    public static int[] habitIconIds;

    static {
        // Built once when the class loads, so these titles keep the plugin language of that
        // moment, unlike habitDescriptions, which is resolved per instance.
        habitTitle = new String[]{
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_1),
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_2),
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_3),
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_4),
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_5),
                DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_6)};
        habitIconIds = new int[]{R.drawable.life_icon_eat,
                R.drawable.life_icon_fruit,
                R.drawable.life_icon_drink,
                R.drawable.life_icon_sport,
                R.drawable.life_icon_sanbu,
                R.drawable.life_icon_bian
        };
    }

    /**
     * Resolved each time an instance is constructed; must line up by index with habitTitle and
     * habitIconIds.
     */
    private String[] habitDescriptions = {
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_7),
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_8),
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_9),
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_10),
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_11),
            DynamicLangController.getPluginString(R.string.calendar_HabitAnalysisOneActivity_string_12)
    };

    /**
     * Static: set by enter, cleared by getNotifyIntent and onDestroy, and passed 0 through
     * onResult by HabitCloseClickListener when non-null.
     */
    static LegacyResultCallback resultCallback;

    /**
     * 获取生活习惯的各个维度的建议内容类型 从 0开始
     */
    public int getAdviceType(String habit) {
        // Matches by exact string equality against the static titles, and the index of the match
        // is the result, e.g. the third title gives 2; a string matching no title also gives 0,
        // the same as the first title.
        for (int i = 0; i < habitTitle.length; i++) {
            if (habit.equals(habitTitle[i])) {
                switch (i) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 4;
                    case 5:
                        return 5;
                }
            }
        }
        return 0;
    }

    /**
     * Builds the habit models through the RxSchedulers transformer, then in the consumer shows
     * bottom_container, hides the loading view and fills the list; registered under TAG so
     * onDestroy can dispose it.
     */
    private void loadHabitData() {
        // Observable.just takes its argument eagerly, so the mode flag is read once here, when the
        // chain is assembled, not when it runs.
        DisposableManager.getInstance().add(TAG, Observable.just(CalendarController2.getInstance().getCycleManager().isModeOne()).map(new Function<Boolean, List<HabitModel>>() {
            @Override
            public List<HabitModel> apply(Boolean isPregnancy) throws Exception {
                return buildHabitModels(isPregnancy);
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new Consumer<List<HabitModel>>() {

                    @Override
                    public void accept(List<HabitModel> habitModels) throws Exception {
                        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
                        hideLoadingView();
                        // A null or empty list only logs; the bottom container and loading view
                        // have already been switched above.
                        if (habitModels != null && !habitModels.isEmpty()) {
                            HabitAnalysisAdapter habitAdapter = new HabitAnalysisAdapter(HabitAnalysisOneActivity.this, habitModels);
                            habitListView.setRemoveDivider(true);
                            habitListView.setAdapter(habitAdapter, 15);
                        } else {
                            Logger2.error(TAG, "--- habitModels \u51fa\u73b0\u5f02\u5e38\u8bf7\u68c0\u67e5 ---");
                        }
                    }

                }, new DisposableManager.DebugErrorConsumer("fillChartPrepare"))
        );
    }

    /**
     * Written in loadStepChart's startOnNext before the models are returned, so onNext reads the
     * value from the same run.
     */
    private boolean hasStepData;
    private MeetStepChartView stepChartView;
    private HabitHelper stepChartHelper;
    private RelativeLayout stepChartContainer;

    /**
     * Even when hasStepData is true, a null or empty model list hides the container instead of
     * rendering.
     */
    private void showStepChart(List<ColumnChartModel> data) {
        if (data == null || data.size() == 0) {
            stepChartContainer.setVisibility(View.GONE);
            return;
        }
        StepChartBuilder builder = new StepChartBuilder(this.getApplicationContext(), stepChartView, data);
        builder.render();
    }


    /**
     * Makes one model per title and then drops one: with the flag true index 3 is skipped, with it
     * false index 4, so six titles give five models; getHabitCounts must return at least six
     * entries, read by the same index.
     */
    private List<HabitModel> buildHabitModels(boolean isPregnancy) {
        List<HabitModel> models = new ArrayList<>();
        List<Integer> habitNumberArray = calendarController.getHabitManager().getHabitCounts();
        int size = habitTitle.length;
        for (int i = 0; i < size; i++) {
            HabitModel model = new HabitModel();
            model.name = habitTitle[i];
            model.count = habitNumberArray.get(i);
            model.icon = habitIconIds[i];
            model.des = habitDescriptions[i];
            // && binds tighter than ||, so this reads (flag and i is 3) or (not flag and i is 4);
            // e.g. flag false and i = 4 skips the model.
            if (isPregnancy && i == 3 || (!isPregnancy && i == 4)) {
                continue;
            }
            models.add(model);
        }
        return models;
    }

    /**
     * startOnNext computes hasStepData and the column models; the observer keyed by
     * KEY_HANDLE_STEP_CHART then shows the container and draws the chart, or hides it.
     */
    private void loadStepChart() {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                hasStepData = stepChartHelper.hasStepRecords();
                return stepChartHelper.buildColumnChartModels();
            }
        }, new KeyedObserver<Object>(KEY_HANDLE_STEP_CHART, KEY_HANDLE_STEP_CHART) {
            @Override
            public void onNext(Object o) {
                // Unchecked cast of the Object that startOnNext returns from
                // buildColumnChartModels.
                List<ColumnChartModel> models = (List<ColumnChartModel>) o;
                if (hasStepData) {
                    stepChartContainer.setVisibility(View.VISIBLE);
                    showStepChart(models);
                } else {
                    stepChartContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void inflateNoRecordView() {
        // A ViewStub can be inflated only once, because inflating removes it from the hierarchy;
        // this guard makes later calls reuse the first inflated layout.
        if (noRecordLayout != null) return;
        View emptyView = noHabitStub.inflate();
        noRecordLayout = (LinearLayout) emptyView.findViewById(R.id.ll_no_sleep_record);
        noDataText = (TextView) emptyView.findViewById(R.id.tv_sleep_no_data);
        String dataTip = DynamicLangController.getPluginString(R.string.empty_harbit_tip);
        noDataText.setText(dataTip);
        emptyView.findViewById(R.id.bt_sleep_no_data).setOnClickListener(new HabitCloseClickListener(this));
    }

    /**
     * Relies on initViews having set noHabitStub and habitListView.
     */
    private void showEmptyView() {
        inflateNoRecordView();
        noRecordLayout.setVisibility(View.VISIBLE);
        habitListView.setVisibility(View.GONE);
    }

    /**
     * Must run after stepChartHelper exists, since it calls stepChartHelper.initViews, and before
     * initLogic, whose finish callback uses the views looked up here.
     */
    private void initViews() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.habit));
        getTitleBar().setLeftAndRightClickListeners(new HabitBackClickListener(this), null);
        titleBarCommon.setRightText(R.string.calendar_SymptomsAnalysisRecordActivity_string_7);
        titleBarCommon.getRightTextView().setOnClickListener(new HabitRecordClickListener(HabitAnalysisOneActivity.this));
        initLoadingView();
        stepChartHelper.initViews();

        noHabitStub = (ViewStub) findViewById(R.id.vs_no_habit);
        habitListView = findViewById(R.id.lv_habit_data_list);
        // The cast assumes the head layout sits in a LinearLayout; setting the params again makes
        // the zero top margin take effect.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) findViewById(R.id.rl_habit_head_layout).getLayoutParams();
        lParams.topMargin = 0;
        findViewById(R.id.rl_habit_head_layout).setLayoutParams(lParams);

        stepChartContainer = (RelativeLayout) findViewById(R.id.rl_step_chart);
        landscapeButton = (Button) findViewById(R.id.btn_analy_step_land);
        stepChartView = (MeetStepChartView) findViewById(R.id.mt_step_chart);
    }

    private Button landscapeButton;

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analy_habit_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews, which calls its initViews.
        stepChartHelper = new HabitHelper(this, 1);
        stepChartHelper.initRxJavaKey(TAG);
        lifeWayManager = new LifeWayAnalysisManager(this);
        initViews();
        initLogic();
    }

    /**
     * onExcute stores the life-way model and the habit map in fields, and onFinish reads
     * lifeWayMap to pick the empty view or the full data path; an exception while queuing is only
     * printed.
     */
    private void initLogic() {
        try {
            calendarController = CalendarController.getInstance();
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    mLifeWayModel = lifeWayManager.createLifeWayLast29Days();
                    lifeWayMap = stepChartHelper.loadHabitData();
                    return null;
                }

                @Override
                public void onFinish(Object object) {
                    // 数据若不够，出现空白界面；否则，显示
                    if (lifeWayMap == null || lifeWayMap.isEmpty()) {
                        Logger2.warn(TAG, "=== \u6ca1\u6709\u8bb0\u5f55  \u663e\u793a\u7a7a\u7684\u8bb0\u5f55\u754c\u9762 ===");
                        showEmptyView();
                        // The empty branch shows the bottom container and hides the loading view
                        // itself, because loadHabitData, which does this otherwise, is never
                        // reached here.
                        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
                        hideLoadingView();
                        return;
                    }
                    onPageRenderFinished();
                    Logger2.warn(TAG, "=== \u751f\u6d3b\u4e60\u60ef\u7684\u6570\u636e\u4e0d\u4e3a\u7a7a ===");
                    // The map is bound to the helper before the list and step-chart loads start.
                    stepChartHelper.bindHabitData(lifeWayMap);
                    loadHabitData();
                    loadStepChart();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the callback statically before starting; FLAG_ACTIVITY_NEW_TASK lets the start
     * succeed from a Context that is not an Activity.
     */
    public static void enter(Context mContext, LegacyResultCallback callback) {
        resultCallback = callback;
        Intent intent = new Intent();
        intent.setClass(mContext, HabitAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Clears any stored callback, so a screen opened from this Intent reports nothing when closed.
     */
    public static Intent getNotifyIntent(Context mContext) {
        resultCallback = null;
        Intent intent = new Intent();
        intent.setClass(mContext, HabitAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        resultCallback = null;
        // Releases the controller set in initLogic, then disposes the Rx work under both keys
        // before the superclass teardown.
        calendarController.release();
        DisposableManager.getInstance().dispose(TAG);
        DisposableManager.getInstance().dispose(KEY_HANDLE_STEP_CHART);
        super.onDestroy();
    }

}
