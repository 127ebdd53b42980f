/*
 * Shows a child's growth analysis: a summary of the latest record, three line charts in a pager
 * and one advice line. Once the gender check passes, initLogic starts a chain in which each step
 * starts the next from its callback. loadHeadSummary emits four ConcatModels to
 * HeadSummaryObserver, whose onComplete calls loadChartCount. That builds the height, weight and
 * head charts in turn, and the head chart's callback runs refreshHeadPartVisibility and then
 * fillHealthAnalysis. setupChart leaves currentController on the last chart built, and growth
 * events 1002 and 1003 rerun the whole chain.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.growth.GrowthChartPagerAdapter;
import com.quavolix.calendar.activity.growth.GrowthGenderMissingDelegate;
import com.quavolix.calendar.activity.growth.builder.LineChartBuilder;
import com.quavolix.calendar.activity.growth.builder.LineChartRenderer;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.HeadGrowthController;
import com.quavolix.calendar.controller.HeightGrowthController;
import com.quavolix.calendar.controller.WeightGrowthController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.WebViewLauncher;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import calendar.period.LegacyResultCallback;
import app.event2.CodedEventR;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import json.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.PeriodType;

/**
 * The click listeners and HeadSummaryObserver in this package read this class's package-private
 * fields and call its package-private methods, so renaming or hiding those members breaks them.
 */
@ActivityProtocol("/record/growth")
public class GrowthAnalysisActivity extends AnalysisBaseActivity {

    private static final String TAG = "GrowthAnalysisActivity";
    /**
     * These are pager indexes used by the tab listener. They match the page order of
     * getChartView(0), (1) and (2) in findViews.
     */
    private static final int TAB_HEIGHT = 0;
    private static final int TAB_WEIGHT = 1;
    private static final int TAB_HEAD = 2;
    private static final int TAB_ADVICE = 3;
    /**
     * The callback is static so that enter() can store it before an instance exists. Each enter
     * call replaces it, and onDestroy sets it back to null.
     */
    private static LegacyResultCallback callback;
    /**
     * The three controllers are created in onCreate before initUI runs. The summary, the
     * add-record check and the record count all read heightController.
     */
    HeightGrowthController heightController;
    WeightGrowthController weightController;
    HeadGrowthController headController;
    /**
     * Time in milliseconds; onCreate replaces a missing or zero value with the current time.
     */
    @ActivityProtocolExtra("selectCalendar")
    long selectCalendar;
    /**
     * -1 means no position was passed. onCreate uses it to pick the statistics label, and
     * AllRecordClickListener forwards it.
     */
    @ActivityProtocolExtra("selectPosition")
    int selectPosition = -1;
    @ActivityProtocolExtra("isFromBabyGrowth")
    private boolean isFromBabyGrowth = false;
    @ActivityProtocolExtra("babyGrowthDes")
    private String babyGrowthDes;
    @ActivityProtocolExtra(value = "needShowAddDialog")
    private boolean needShowAddDialog;
    /**
     * 暂时没用到
     */
    private Calendar baseCalendar;

    private View moreView;
    private LineChartView heightChart;
    private LineChartView weightChart;
    private LineChartView headChart;
    private GrowthChartPagerAdapter chartPagerAdapter;
    LinearLayout lastRecordContainer;
    TextView recordTimeText;
    TextView heightNormalText;
    TextView heightText;
    TextView weightNormalText;
    TextView weightText;
    TextView headNormalText;
    TextView headText;
    private TextView adviceText;
    private RadioGroup tabRadioGroup;
    private ViewPager chartViewPager;
    private Button addButton;
    private ImageView bannerImage;
    /**
     * Starts true and is cleared in the add-record task's onFinish, so checks that run after that
     * return false.
     */
    private boolean shouldCheckAddDialog = true;
    /**
     * Index of the next status in fillHealthAnalysis. It is reset to 0 before each run so that 0,
     * 1 and 2 map to height, weight and head.
     */
    private int healthStep;
    /**
     * This string is also the marker that setStatusText tests for. The advice text can be changed
     * only while it is empty or still equal to this string.
     */
    private String placeholderText = DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_7);
    /**
     * These six fields hold the last formatted values and messages written by loadHeadSummary.
     */
    private String heightStatus;
    private String heightValue;
    private String weightStatus;
    private String weightValue;
    private String headValue;
    private String headStatus;
    private GrowthGenderMissingDelegate genderMissingHelper;

    /**
     * Set by setupChart to the controller of the chart being built. After a full chart pass it is
     * headController, which refreshHeadPartVisibility then reads.
     */
    private GrowthAnalysisController currentController;

    /**
     * Emits exactly one status for the latest head value and then completes, so concat in
     * fillHealthAnalysis can move on to its next source.
     */
    private Observable<GrowthModel.Status> headStatusObservable() {
        return Observable.create(new ObservableOnSubscribe<GrowthModel.Status>() {
            @Override
            public void subscribe(ObservableEmitter<GrowthModel.Status> emitter) throws Exception {
                double latestHead = headController.getLatestHeadValue();
                GrowthModel.Status status = headController.getHeadStatus(latestHead);
                emitter.onNext(status);
                emitter.onComplete();
            }
        });
    }

    private void loadHeadChart() {
        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                ensureBaseCalendar();
                // Type 2 matches TAB_HEAD, and the interval is 1 for all three charts. This work
                // runs inside the observable, before onNext.
                headController.setGrowthTypeAndInterval(2, 1);
                // onNext ignores the emitted string; the emission only signals that the controller
                // is ready.
                return "";
            }
        }, new KeyedObserver<String>(TAG) {
            @Override
            public void onNext(String s) {
                // The head chart is built last in the chain, so its callback is where the summary
                // part is refreshed and the advice is filled.
                setupChart(headController, headChart);
                refreshHeadPartVisibility();
            }
        });
    }

    /**
     * Same single-emission shape as the head source. concat in fillHealthAnalysis subscribes to
     * this one first.
     */
    private Observable<GrowthModel.Status> heightStatusObservable() {
        return Observable.create(new ObservableOnSubscribe<GrowthModel.Status>() {
            @Override
            public void subscribe(ObservableEmitter<GrowthModel.Status> emitter) throws Exception {
                double latestHeight = heightController.getLatestHeightValue();
                GrowthModel.Status status = heightController.getHeightStatus(latestHeight);
                emitter.onNext(status);
                emitter.onComplete();
            }
        });
    }

    private void loadHeightChart() {
        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                ensureBaseCalendar();
                // Type 0 matches TAB_HEIGHT, just as 1 is used for weight and 2 for head.
                heightController.setGrowthTypeAndInterval(0, 1);
                return "";
            }
        }, new KeyedObserver<String>(TAG) {
            @Override
            public void onNext(String s) {
                setupChart(heightController, heightChart);
                // Charts are built one after another, height then weight then head, so within one
                // chain currentController moves through them in that order.
                loadWeightChart();
            }
        });
    }

    private Observable<GrowthModel.Status> weightStatusObservable() {
        return Observable.create(new ObservableOnSubscribe<GrowthModel.Status>() {
            @Override
            public void subscribe(ObservableEmitter<GrowthModel.Status> emitter) throws Exception {
                double latestWeight = weightController.getLatestWeightValue();
                GrowthModel.Status status = weightController.getWeightStatus(latestWeight);
                emitter.onNext(status);
                emitter.onComplete();
            }
        });
    }

    private void loadWeightChart() {
        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                ensureBaseCalendar();
                weightController.setGrowthTypeAndInterval(1, 1);
                return "";
            }
        }, new KeyedObserver<String>(TAG) {
            @Override
            public void onNext(String s) {
                setupChart(weightController, weightChart);
                // The head chart starts only after the weight chart has been set up.
                loadHeadChart();
            }
        });
    }

    /**
     * Entry point of the chart chain; the head chart's callback ends it.
     */
    public void buildChartView() {
        loadHeightChart();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_growth_analysis;
    }


    private void showAddRecordDialogIfNeeded() {
        TaskGroupHelper.addTask(getApplicationContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        Calendar date = Calendar.getInstance();
                        GrowthModel growthModel = heightController.getLatestGrowthModel();
                        // getCalendar() is in seconds, hence the factor of 1000. A stored -1
                        // becomes -1000 ms, and the -1 test below covers that case.
                        date.setTimeInMillis(growthModel.getCalendar() * 1000L);
                        Calendar today = Calendar.getInstance();
                        int days = DateUtil.daysBetween(date, today);
                        // If the last record is from today and not empty, days is 0 and the result
                        // is false. A record on any other day, no record (-1), or an empty model
                        // gives true. Both flags must also be true before the dialog opens.
                        boolean result = days != 0 || growthModel.getCalendar() == -1 || growthModel.isEmpty();
                        return result && shouldCheckAddDialog && needShowAddDialog;
                    }

                    @Override
                    public void onFinish(Object result) {
                        // Cleared whether or not the dialog opens.
                        shouldCheckAddDialog = false;
                        boolean show = (boolean) result;
                        if (show) {
                            // This is the same call, with the same arguments, as
                            // RecordClickListener and openGrowthRecord.
                            GrowthActivity.enterActivity(context, Calendar.getInstance().getTimeInMillis(), -1,false);
                        }
                    }
                });
    }

    private void refreshHeadPartVisibility() {
        // The loading view is hidden here because the head chart is the last one built.
        hideLoadingView();
        Observable.create(new SingleValueObservable<Calendar>() {
            @Override
            protected Calendar startOnNext() {
                return CalendarController2.getInstance().getCalendarDataManager().getToday();
            }
        }).map(new Function<Calendar, Boolean>() {
            @Override
            public Boolean apply(Calendar s) {
                long latestHeightTime = heightController.getLatestGrowthModel().getCalendar();
                boolean visible;

                // -1 means there is no height record. The result then depends only on whether less
                // than a full year lies between the calendar from getToday() and now.
                if (latestHeightTime == -1) {
                    visible = DateUtil.periodBetween(s, Calendar.getInstance(), PeriodType.yearMonthDay()).getYears() < 1;
                } else {

                    Calendar lastHeightDate = Calendar.getInstance();
                    lastHeightDate.setTimeInMillis(latestHeightTime * 1000L);
                    // For example, 11 months between the two dates gives 0 years and true. 13
                    // months gives 1 year, and the result then depends on whether
                    // currentController has a head value of at least 0.
                    boolean lessThan1Years = DateUtil.periodBetween(s, lastHeightDate, PeriodType.yearMonthDay()).getYears() < 1;

                    visible = lessThan1Years || currentController.getLatestHeadValue() >= 0;
                }
                return visible;
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new KeyedObserver<Boolean>(TAG, "handleHeadPartVisibility") {
                    @Override
                    public void onNext(Boolean visible) {
                        // The advice text is filled after this check, which ends the chart chain.
                        fillHealthAnalysis();
                    }
                });
    }

    private void ensureBaseCalendar() {
        // Filled once, on the first chart load, and then kept.
        if (baseCalendar == null) {
            baseCalendar = CalendarController2.getInstance().getCalendarDataManager().getToday();
        }
    }

    private void initTabListeners() {

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the pager where it is.
                if (checkedId == R.id.radio_height) {
                    chartViewPager.setCurrentItem(TAB_HEIGHT);
                } else if (checkedId == R.id.radio_weight) {
                    chartViewPager.setCurrentItem(TAB_WEIGHT);
                } else if (checkedId == R.id.radio_header) {
                    chartViewPager.setCurrentItem(TAB_HEAD);
                }
            }
        });
        // Called after the listener is set, so checking the height tab also moves the pager to
        // page 0.
        tabRadioGroup.check(R.id.radio_height);
        // These views are assigned by findViews inside initUI, which onCreate runs before this
        // method.
        addButton.setOnClickListener(new RecordClickListener(this));
        bannerImage.setOnClickListener(new KnowledgeClickListener(this));
    }

    private void initMoreView() {
        moreView = findViewById(R.id.tv_more);
        setMoreClickListener();
    }

    private void setMoreClickListener() {
        moreView.setOnClickListener(new HelpClickListener(this));
    }

    private void findViews() {
        lastRecordContainer = findViewById(R.id.ll_last_record_contain);
        recordTimeText = findViewById(R.id.tv_record_time);
        heightNormalText = findViewById(R.id.tv_height_is_normal);
        heightText = findViewById(R.id.tv_height);
        weightNormalText = findViewById(R.id.tv_weight_is_normal);
        weightText = findViewById(R.id.tv_weight);
        headNormalText = findViewById(R.id.tv_head_is_normal);
        headText = findViewById(R.id.tv_head);
        adviceText = findViewById(R.id.tv_advice);
        tabRadioGroup = findViewById(R.id.radio);
        chartViewPager = findViewById(R.id.viewpager);
        chartPagerAdapter = new GrowthChartPagerAdapter();
        chartViewPager.setAdapter(chartPagerAdapter);
        addButton = findViewById(R.id.btn_add);
        bannerImage = findViewById(R.id.iv_banner);

        // Records a view event. KnowledgeClickListener sends the same key with value 2 when the
        // banner is tapped.
        HashMap<String, String> map = new HashMap<>();
        map.put("czqx_zs", "1");
        GaController.getInstance(this).onEvent("/event", map);

        // With three chart pages, keeping three off-screen on each side keeps all of them
        // instantiated whichever tab is showing.
        chartViewPager.setOffscreenPageLimit(3);
        // The three chart views are fetched once here and kept in fields for setupChart.
        heightChart = chartPagerAdapter.getChartView(0);
        weightChart = chartPagerAdapter.getChartView(1);
        headChart = chartPagerAdapter.getChartView(2);
    }

    private void setupChart(GrowthAnalysisController controller, LineChartView chartView) {
        currentController = controller;
        LineChartData data = new LineChartData();
        LineChartBuilder chartBuilder = new LineChartBuilder(chartView, data);

        // size is the number of x-axis values. Max zoom is size / 6 in integer division, so 37
        // values give 6 and fewer than 6 values give 0.
        int size = currentController.getAxisXValues().size();
        chartView.setHighLightAxisLabel(true);
        chartView.setViewportCalculationEnabled(false);
        chartView.setViewPortYCalcEnabled(true);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setMaxZoom(size / 6);
        chartView.setZoomEnabled(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartBuilder.setXAxis(currentController.getAxisX())
                .setXValues(currentController.getAxisXValues())
                .setYAxis(currentController.getAxisY());
        chartBuilder.addSeries(currentController.getHighSeries(), 2);
        chartBuilder.addSeries(currentController.getMediumSeries(), 1);
        chartBuilder.addSeries(currentController.getLowSeries(), 3);
        chartBuilder.addSeries(currentController.getChartSeries(), 0);

        // Truncated to whole months, so 10.7 becomes 10.
        int ageInMonths = (int) currentController.getAgeInMonths();

        // The window spans three months on each side of the age. Age 10 gives 7 to 13, while an
        // age of 3 or less gives 0 to 6, so the window never starts below 0.
        float leftMinValue = ageInMonths > 3 ? ageInMonths - 3 : 0.0F;
        float rightMaxValue = ageInMonths > 3 ? ageInMonths + 3 : 6.0F;
        chartBuilder.setRangeViewport(leftMinValue, 100.0F, 0F, rightMaxValue, size);

        // The cast assumes the built chart uses a LineChartRenderer; any other renderer throws
        // ClassCastException here.
        LineChartRenderer renderer = (LineChartRenderer) chartBuilder.build().getChartRenderer();
        // The untruncated age is passed here, unlike the window computed above.
        renderer.setTouchX(currentController.getAgeInMonths());
        chartBuilder.updateViewport(false);
        // Lets the pager refresh the page that holds the rebuilt chart.
        chartPagerAdapter.notifyDataSetChanged();
    }


    private static JoinPoint.StaticPart joinPointSignature;

    static {
        // Runs when the class loads. joinPointSignature is declared just above it, so each onClick
        // can read the value set here.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                GrowthAnalysisActivity.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity", "android.view.View", "v", "", "void"), 665);

    }

    // Body run by the click aspect; the activity itself handles no click here.
    static final void handleClick(GrowthAnalysisActivity activity, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        JoinPoint rj = null;
        try {
            // Each click gets a new join point tied to this activity and the clicked view. It is
            // handed on inside a closure rather than passed to handleClick directly.
            rj = Factory.makeJP(joinPointSignature, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ActivityClickClosure(new Object[]{this, v, rj}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever aroundOnClick throws reaches the caller unchanged. Writing throw satisfies
            // Java's flow rules, because sneakyThrow always throws and never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Starts this screen from any context; Android needs FLAG_ACTIVITY_NEW_TASK when the context
     * is not an Activity. needShowAddDialog is not set, so onCreate reads it as false.
     */
    public static void enter(Context context, long pageCalendar, LegacyResultCallback resultCallback) {
        callback = resultCallback;
        Intent intent = new Intent();
        intent.setClass(context, GrowthAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selectCalendar", pageCalendar);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, plus the needShowAddDialog extra that gates the add-record
     * dialog.
     */
    public static void enter(Context context, long pageCalendar, boolean showAddDialog, LegacyResultCallback resultCallback) {
        callback = resultCallback;
        Intent intent = new Intent();
        intent.setClass(context, GrowthAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selectCalendar", pageCalendar);
        intent.putExtra("needShowAddDialog", showAddDialog);
        context.startActivity(intent);
    }

    private void openGrowthRecord() {
        GrowthActivity.enterActivity(this, Calendar.getInstance().getTimeInMillis(), -1,false);
    }

    private void initLogic() {
        // The summary starts first, and its completion triggers the chart chain. The add-record
        // check runs as a separate task.
        loadHeadSummary();
        showAddRecordDialogIfNeeded();
    }

    private void initUI() {
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_3));
        titleBarCommon.setRightText(R.string.all_record);
        titleBarCommon.getRightTextView().setOnClickListener(new AllRecordClickListener(this));
        initMoreView();
        initLoadingView();
        // findViews runs last here. initTabListeners, which onCreate calls next, depends on the
        // fields it fills.
        findViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controllers must exist before initUI and initLogic, which start work that reads
        // them.
        heightController = new HeightGrowthController();
        weightController = new WeightGrowthController();
        headController = new HeadGrowthController();
        getParentView().setBackgroundResource(R.color.transparent);
        // Extras are read only when JsonUtils.isEmpty(getIntent()) returns false; otherwise the
        // field defaults stay.
        if (!JsonUtils.isEmpty(getIntent())) {
            selectCalendar = getIntent().getLongExtra("selectCalendar", 0l);
            selectPosition = getIntent().getIntExtra("selectPosition", -1);
        }
        // A missing extra reads as 0, which becomes the current time in milliseconds.
        if (selectCalendar == 0) {
            selectCalendar = Calendar.getInstance().getTimeInMillis();
        }
        // Read outside the check above, directly from the intent, with a default of false.
        needShowAddDialog = getIntent().getBooleanExtra("needShowAddDialog",false);
        initUI();
        initTabListeners();
        genderMissingHelper = new GrowthGenderMissingDelegate(this, findViewById(R.id.llGenderMissing), new GrowthGenderMissingDelegate.GenderListener() {
            @Override
            public void onGenderSet() {
                // The callback can arrive after the screen has gone, so nothing is started once it
                // is destroyed.
                if (!isDestroyed()) {
                    titleBarCommon.setRightText(R.string.all_record);
                    initLogic();
                }
            }
        });
        // Without a gender, the all-records title text is cleared and no data loads until
        // onGenderSet calls initLogic.
        if (genderMissingHelper.isGenderSet()) {
            initLogic();
            titleBarCommon.setRightText(R.string.all_record);
        } else {
            titleBarCommon.setRightText(null);
        }
        // selectPosition -1 picks one label string, and any other value picks the other.
        EventReporter.getInstance().recordStatistic(this, "czqxfx", -323, DynamicLangController.getPluginString(selectPosition == -1 ? R.string.calendar_GrowthAnalysisActivity_string_1 : R.string.calendar_GrowthAnalysisActivity_string_2));
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference set by enter. DisposableManager then disposes what it holds
        // under TAG, the key that every KeyedObserver in this class is given.
        callback = null;
        DisposableManager.getInstance().dispose(TAG);

        if (genderMissingHelper != null) {
            genderMissingHelper.dismissDialog();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(CodedEventR event) {
        // While the gender is unset, events are ignored; onGenderSet will start the load instead.
        if (genderMissingHelper != null && !genderMissingHelper.isGenderSet()) {
            return;
        }
        // For codes 1002 and 1003, the summary and chart chain reruns after 150 ms; other codes
        // change nothing.
        if (event.code == 1003 || event.code == 1002) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLogic();
                }
            }, 150l);
        }
    }

    private void loadHeadSummary() {
        // 依次发出最近记录时间、身高、体重、头围
        Observable.create(new ObservableOnSubscribe<ConcatModel>() {
            @Override
            public void subscribe(ObservableEmitter<ConcatModel> myEmitter) throws Exception {
                // Seconds are converted to milliseconds. The type 3 model carries this Long, which
                // HeadSummaryObserver and HeadItemClickListener cast back.
                long time = heightController.getLatestGrowthModel().getCalendar() * 1000L;
                myEmitter.onNext(new ConcatModel(3, time, null));

                double height = heightController.getLatestHeightValue();
                // Zero or negative values show "--". Otherwise the value gets one decimal in the
                // default locale, so 75.25 gives "75.3".
                heightValue = height > 0 ? String.format("%.1f", height) : "--";
                heightStatus = heightController.getHeightValueMessage(heightController.getLatestHeightValue());
                myEmitter.onNext(new ConcatModel(1, heightValue, heightStatus));

                double weight = heightController.getLatestWeightValue();
                // Weight uses two decimals, so 9.5 gives "9.50".
                weightValue = weight > 0 ? String.format("%.2f", heightController.getLatestWeightValue()) : "--";
                weightStatus = heightController.getWeightValueMessage(heightController.getLatestWeightValue());
                myEmitter.onNext(new ConcatModel(0, weightValue, weightStatus));

                double head = heightController.getLatestHeadValue();
                headValue = head > 0 ? String.format("%.1f", heightController.getLatestHeadValue()) : "--";
                headStatus = heightController.getHeadValueMessage(heightController.getLatestHeadValue());
                myEmitter.onNext(new ConcatModel(2, headValue, headStatus));

                // Completing the stream lets HeadSummaryObserver.onComplete start loadChartCount.
                myEmitter.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new HeadSummaryObserver(this, TAG, "fillHeadStatus"));
    }

    /**
     * Records its own event before opening the help page. The page title uses the same string as
     * the screen title.
     */
    final void openHelpUrl() {
        StatisticsManager.recordEvent(getApplicationContext(), "czqxfx-ljgd");
        final String urlStr = CalendarApiUrl.GROW_MORE_HELP.getUrl();
        WebViewLauncher.openWebPageWithTitle(context, urlStr, DynamicLangController.getPluginString(R.string.calendar_GrowthAnalysisActivity_string_3));
    }

    /**
     * Package-private so that HeadSummaryObserver can call it when the summary completes.
     */
    final void loadChartCount() {
        DisposableManager.subscribe(new SingleValueObservable<Integer>() {
            @Override
            protected Integer startOnNext() {
                int size = heightController.getGrowthModels().size();
                return size;
            }
        }, new KeyedObserver<Integer>(TAG, "fillChartView") {
            @Override
            public void onNext(Integer size) {
                // With no records, the loading view is hidden here and the last-record box is
                // removed, but the charts are still built.
                if (size == 0) {
                    hideLoadingView();
                    lastRecordContainer.setVisibility(View.GONE);
                } else {
                    lastRecordContainer.setVisibility(View.VISIBLE);
                }
                buildChartView();
            }
        });
    }


    private void fillHealthAnalysis() {
        // The placeholder goes in first so that setStatusText accepts the first LOW or HIGH status
        // that arrives.
        adviceText.setText(placeholderText);
        adviceText.setVisibility(View.VISIBLE);
        healthStep = 0;
        // concat subscribes to the three sources one after another. Statuses therefore arrive as
        // height, weight, head, and healthStep can index them.
        Observable.concat(heightStatusObservable(), weightStatusObservable(), headStatusObservable())
                .compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new KeyedObserver<GrowthModel.Status>(TAG, "fillHealthyAnalysis") {
                    @Override
                    public void onNext(GrowthModel.Status status) {
                        switch (healthStep) {
                            case 0:
                                setStatusText(adviceText, status, R.string.healthy_analysis_height_low, R.string.healthy_analysis_height_high);
                                break;
                            case 1:
                                setStatusText(adviceText, status, R.string.healthy_analysis_weight_low, R.string.healthy_analysis_weight_high);
                                break;
                            case 2:
                                setStatusText(adviceText, status, R.string.healthy_analysis_head_size_low, R.string.healthy_analysis_head_size_high);
                                break;
                        }
                        // Any value past 2 matches no case, so it changes nothing.
                        healthStep ++;
                    }
                });
    }

    private void setStatusText(TextView textView, GrowthModel.Status status, int lowResId, int highResId) {
        // Once the text holds anything other than empty or the placeholder, later statuses are
        // ignored. For example, height NORMAL, weight LOW and head HIGH leaves the weight-low
        // text.
        if (!TextUtils.isEmpty(textView.getText()) && !textView.getText().equals(placeholderText)) {
            return;
        }
        switch (status) {
            case LOW:
                textView.setText(lowResId);
                textView.setVisibility(View.VISIBLE);
                break;
            case HIGH:
                textView.setText(highResId);
                textView.setVisibility(View.VISIBLE);
                break;
            // Any other status leaves the text as it is, so all-normal results keep the
            // placeholder.
            default:
                break;
        }
    }
}
