/*
 * Shows period-analysis results: a pager of cycles, a column chart built from each cycle's day
 * count and start date, four detail rows filled through PeriodAnalysisUtil, and a banner image.
 * loadData either binds to the preload that getNotifyIntent started or starts a fresh load. Both
 * paths, and the EventBus event, end in showAnalysisData, which fills the pager adapter, builds
 * the chart and picks the first selected cycle. The pager and chart drive each other: a page
 * change selects the matching column, and touching a column moves the pager, with indexes mirrored
 * in right-to-left layouts. While resumed, with auto-rotate allowed and at least one period
 * stored, an accelerometer listener opens the landscape analysis when the phone is tilted
 * sideways.
 */
package com.quavolix.calendar.activity.period;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.adapter.PeriodAnalysisTimeAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisUtil;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.view.CalendarCustScrollView;
import com.quavolix.calendar.view.ClipViewPager;
import com.quavolix.calendar.view.TouchDelegateLinearLayout;
import com.quavolix.calendar.view.Char.AnalysisChartView;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.preloadannotation.QuavolixPreload;
import com.oblatia.preloadapi.PreloadFacade;
import com.oblatia.preloadapi.ResultData;
import com.oblatia.preloadapi.ResultListener;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import app.analysis.PeriodAnalysisView;
import app.AppContextHolder;
import calendar.period.LegacyResultCallback;
import app.event2.PeriodAnalysisList;
import listener.OnValueTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeriodAnalysisOneActivity extends AnalysisBaseActivity implements View.OnClickListener, PeriodAnalysisView{

    private LinearLayout coverLayout;
    private TouchDelegateLinearLayout headLayout;
    private CalendarCustScrollView scrollView;
    private LoadingView loadingView;
    private ClipViewPager viewPager;
    /**
     * Gate for the tilt-to-landscape jump. doIntent clears it, the delayed registration in
     * onResume sets it again, and AnalysisChartView's notification callback overwrites it with
     * whatever Boolean it sends.
     */
    boolean shakeEnabled = true;
    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private TextView scoreText, getScoreText;
    private TextView contentText;
    private View indicatorView;

    /**
     * Set on a background task in onResume to true when the current period list is non-empty; if
     * the lookup throws, it keeps its previous value.
     */
    boolean hasRecords;
    /**
     * Always this instance; package-visible so RecordEntryClickListener can use it as the Context
     * for its statistic and navigation calls.
     */
    PeriodAnalysisOneActivity activity;
    /**
     * Key returned by PreloadFacade.startPreload in getNotifyIntent and read back from the intent;
     * used to bind to the running preload and to cancel it in onDestroy.
     */
    private String preloadKey;
    private boolean fromAnalysisMain;
    /**
     * Receives the models from either the preload or a direct load and switches to the UI thread
     * before rendering; a null result is dropped, so the loading view set in loadData stays on
     * screen. onDestroy sets this field to null.
     */
    private ResultListener<List<PeriodAnalysisCalculateModel>> preloadCallback = new ResultListener<List<PeriodAnalysisCalculateModel>>() {
        @Override
        public void onResult(final ResultData<List<PeriodAnalysisCalculateModel>> result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null){
                        showAnalysisData(result.getData());
                    }
                }
            });
        }
    };

    /**
     * True when i is at or left of j: i=2, j=3 gives -1 <= 0, true; i=3, j=2 gives 1, false.
     */
    private boolean isAtOrBeforePosition(int i, int j) {
        return i - j <= 0;
    }

    /**
     * Returns false only when the adapter holds exactly one period and that period has
     * isHavePeriod false; a null adapter or any other count returns true. setDataContent hides the
     * pager, indicator and score views when this is false.
     */
    private boolean shouldShowChart() {
        return timeAdapter == null || ( timeAdapter.getCount() != 1 || (timeAdapter.getCount() == 1 && timeAdapter.getItem(0).isHavePeriod));
    }

    private TextView yimaStartText,yimaTimeText,yimaFlowText,yimaTongText;
    private ImageView yimaStartIcon,yimaTimeIcon,yimaFlowIcon,yimaTongIcon;
    private ColumnChartView chartView;
    private LinearLayout nullLayout;
    private String timeHint;
    private String flowHint;
    private String tongHint;
    private PeriodAnalysisColumnChart chartHelper;
    private LoaderImageView knowImage;
    PeriodAnalysisTimeAdapter timeAdapter;
    private LinearLayout yimaStartContainer,yimaTimeContainer,yimaFlowContainer,yimaTongContainer;
    private ArrayList<ColumnModel> lables;
    /**
     * Lets the first onPageSelected call skip the fade pulse; later page changes animate.
     */
    private boolean firstPageSelection = true;

    /**
     * Holds a pixel value (dpToPx of 60) and stays 0 until the first drawIndicatorView call, where
     * 0 triggers the one-time setup.
     */
    private float tabWidthDp;
    /**
     * Computed once in drawIndicatorView from the pager's width; the indicator's width swings
     * between tabWidthDp and this value during a scroll.
     */
    private float tabStepWidth;
    /**
     * Left margin that centres a tab-width indicator on the screen: (screenWidth - tabWidthDp) /
     * 2.
     */
    private int indicatorStartMargin;
    /**
     * Page that was current when the running scroll began; -1 means no scroll is in progress.
     */
    private int pendingStartPosition = -1;
    private int screenWidth;
    /**
     * The first column selection that reaches valueTouchListener is not reported as a statistic;
     * every later one is.
     */
    private boolean skipFirstStatistic;
    /**
     * Swapped in while onPageSelected selects a column in code, so the chart's selection callback
     * cannot move the pager again.
     */
    private OnValueTouchListener emptyValueTouchListener = new OnValueTouchListener() {
        @Override
        public void onValueSelected(int position, int index, ColumnValue columnValue) {
        }

        @Override
        public void onValueDeselected() {
        }
    };
    /**
     * Keeps the pager in step with the chart when the user touches a column.
     */
    private OnValueTouchListener valueTouchListener = new OnValueTouchListener() {

        @Override
        public void onValueSelected(int position, int index, ColumnValue value) {
            int colPosition = position;
            // In right-to-left layouts, columns run opposite to pages. With 5 pages, column 1 maps
            // to page 5 - 1 - 1 = 3; indexes outside 0..count-1 are ignored.
            if (isReversedOrder()) {
                colPosition = timeAdapter.getCount() - position - 1;
                if (colPosition < 0 || colPosition >=  timeAdapter.getCount()) {
                    return;
                }
            }
            // Jumps without animation. If the page changes, onPageSelected also refreshes the
            // detail rows and reselects the column under the empty listener.
            viewPager.setCurrentItem(colPosition, false);
            timeAdapter.setSelectedPosition(colPosition);
            if (!skipFirstStatistic) {
                skipFirstStatistic = true;
            } else {
                StatisticsManager.onEvent(PeriodAnalysisOneActivity.this,
                        "yjfx-jqtb");
            }
        }

        @Override
        public void onValueDeselected() {
        }
    };
    /**
     * Registered in onResume after a delay; unregistered in onPause, onBackPressed and onDestroy,
     * and set to null in onDestroy.
     */
    private SensorEventListener shakeListener = new ShakeSensorListener(this);
    /**
     * Auto-rotate system setting read in each onResume (0 if missing). It must be 1 both for the
     * listener to be registered and for a tilt to act.
     */
    int accelerometerRotation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // initUI must run first: setClickListener and initData use the views and the adapter it
        // creates, and initData ends by starting the load.
        initUI();
        setClickListener();
        initData();
    }

    @Override
    public void initData() {
        try {
            fromAnalysisMain = getIntent().getBooleanExtra("isFromAnalysisMain", false);
            preloadKey = getIntent().getStringExtra(routePeriodAnalysisData);
            screenWidth = DeviceUtils.getDisplayWidth(getApplicationContext());
            lables = new ArrayList<>();
            // The sensor service is obtained through an AspectJ join point; the closure bundles
            // the receiver, target, service name and join point for the location advice, whose
            // result is cast to SensorManager.
            JoinPoint joinPoint = Factory.makeJP(getServiceJoinPoint, this, this, Context.SENSOR_SERVICE);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            sensorManager = (SensorManager) aspectjUtil.location(new PeriodAnalysisOneServiceClosure(
                    new Object[]{this, this, Context.SENSOR_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Static callback on AnalysisChartView: its data is cast to Boolean and becomes the
            // tilt gate. It references this activity until onDestroy passes null.
            AnalysisChartView.setNotifitionListenner(new SkinCallback(){
                @Override
                public void onNitifation(Object data) {
                    shakeEnabled = (Boolean) data;
                }
            });
            // The cover overlay is set up only when the screen was opened from the analysis main
            // screen.
            if (fromAnalysisMain){
                isAnalysismengban(getApplicationContext(), coverLayout);
            }
            loadData();
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable, checked or not, unchanged and without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // Woven body of getSystemService, run by the closure passed to AspectjUtil.location
    static final Object getSystemServiceAspect(PeriodAnalysisOneActivity activity, PeriodAnalysisOneActivity target,
            String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tilt callbacks while paused; onResume registers the listener again after its
        // delay.
        if (null != sensorManager) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        accelerometerRotation = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);// 获得系统的是否允许自动旋转屏幕字段
        if (!shakeEnabled) {
            disableCover(coverLayout);
        }

        // The period list is read on a background task; onFinish then decides, with hasRecords
        // set, whether to start listening.
        TaskGroupHelper.addTask(AppContextHolder.getContext(),  new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    hasRecords = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList().size() != 0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Listening needs auto-rotate on and at least one period. After 2000 ms the gate
                // is reopened (doIntent closes it) and the listener registered. The null check
                // matters because onDestroy nulls sensorManager, and the runnable may fire after
                // that.
                if (accelerometerRotation == 1 && hasRecords) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != sensorManager) {
                                shakeEnabled = true;
                                sensorManager.registerListener(shakeListener, sensor,
                                        SensorManager.SENSOR_DELAY_GAME);
                            }
                        }
                    }, 2000);
                }
            }
        });

    }

    /**
     * One string serves as the preload route name, the intent extra key that carries the preload
     * key, and the route on the preload annotation below.
     */
    private static final String routePeriodAnalysisData = "/analysis_main/loadPeriodAnalysisData";

    /**
     * Preload entry point: creates an empty ResultData and passes it to CalendarController to
     * fill; the listener that loadData attaches receives the models.
     */
    @QuavolixPreload(router = routePeriodAnalysisData)
    public ResultData<List<PeriodAnalysisCalculateModel>> loadPeriodAnalysisDatas() {
        ResultData<List<PeriodAnalysisCalculateModel>> result = new ResultData<List<PeriodAnalysisCalculateModel>>();
        CalendarController.getInstance().loadPeriodAnalysisDatas(result);
        return result;
    }

    @Override
    public void loadData() {

        // Content stays hidden behind the loading view until showAnalysisData sets a final status.
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(111101);

        // Binds to the preload from getNotifyIntent while it is still running; with no key, or
        // once that preload is no longer running, the data is loaded directly.
        if (!StringUtils.isEmpty(preloadKey)
                && PreloadFacade.isPreloading(preloadKey)) {
            PreloadFacade.bindResultListener(preloadKey, preloadCallback);
        } else {
            loadPeriodAnalysisDatas()
                    .setListener(preloadCallback);
        }

        knowImage.setVisibility(View.GONE);

        // Both success and failure end in setBannerBitmap; on failure it decodes the same drawable
        // from resources.
        ImageLoader.getInstance().loadImageWithSize(this, knowImage, R.drawable.record_jingqi_banner_zhishi, new ImageOptions(),
                new AbstractImageLoader.LoadCallback() {

                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap,
                                          String url, Object... args) {
                        setBannerBitmap(bitmap);
                    }


                    @Override
                    public void onProgress(int loadSize, int totalSize) {
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        setBannerBitmap(null);
                    }

                    @Override
                    public void onExtend(Object... args) {

                    }
                });

    }

    /**
     * Renders a model list coming from the preload callback or from the EventBus event.
     */
    private void showAnalysisData(List<PeriodAnalysisCalculateModel> models) {
        onPageRenderFinished();
        timeAdapter.setPeriods(models);
        int periodSize = models.size();
        if (periodSize > 0) {
            scrollView.setVisibility(View.VISIBLE);
            // One chart column per model, in list order, built from the model's cycle day count
            // and start calendar.
            for (int i = 0; i < periodSize; i++) {
                PeriodAnalysisCalculateModel calculateModel = models.get(i);
                ColumnModel columnModel = new ColumnModel(calculateModel.getPeriodCycleDay(), calculateModel.periodStartCalendar);
                lables.add(columnModel);
            }
            // Only the first model is checked: if it has no start calendar, the chart is built
            // with no columns.
            if (models.get(0).periodStartCalendar != null) {
                chartHelper = new PeriodAnalysisColumnChart(PeriodAnalysisOneActivity.this, chartView, lables);
            } else {
                chartHelper = new PeriodAnalysisColumnChart(PeriodAnalysisOneActivity.this, chartView, new ArrayList<ColumnModel>());
            }
            chartHelper.buildChart();
            // Initial page is the first in right-to-left layouts and the last otherwise; for
            // example, 4 periods in left-to-right open page 3.
            if (isReversedOrder()) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(periodSize - 1, false);
            }
            // Details are filled here only for a single period or right-to-left layouts, where the
            // page stays 0 and onPageSelected does not fire. In the other case, the jump to the
            // last page fires onPageSelected, which fills them.
            if (periodSize == 1 || isReversedOrder()) {
                timeAdapter.setSelectedPosition(0);
                setDataContent(timeAdapter.getItem(0));
                if (chartHelper != null && chartHelper.columns.size() > 0) {
                    chartView.selectValue(new SelectedValue(0, 0, SelectedValue.SelectedValueType.COLUMN));
                }
            }
            // The record entry in the title bar becomes visible only once at least one period has
            // arrived.
            titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        } else {
            // An empty list leaves the content hidden and sets the loading view to a different
            // status code.
            loadingView.setStatus(20200001);
            titleBarCommon.getViewBottomLine().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A right-to-left layout flips the mapping between pager pages and chart columns.
     */
    private boolean isReversedOrder() {
        return BitmapRtlUtil.Companion.isRtlLayout();
    }

    /**
     * A null or recycled bitmap falls back to decoding the banner drawable directly from
     * resources.
     */
    private void setBannerBitmap(Bitmap view) {

            if(null == view || view.isRecycled()) {

                Bitmap use = BitmapFactory.decodeResource(getResources(), R.drawable.record_jingqi_banner_zhishi);

                knowImage.setImageBitmap(use);
            }else {
                knowImage.setImageBitmap(view);
            }

    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_period_analy;
    }

    private static LegacyResultCallback pendingParams;
    /**
     * Extra key for a tab index; getNotifyIntent always writes 0 under it.
     */
    private static String tabExtraKey = "tab";

    /**
     * Binds views and attaches an empty adapter to the pager. setClickListener, setDataContent and
     * showAnalysisData all depend on these fields.
     */
    @Override
    public void initUI() {
        titleBarCommon.setTitle(R.string.calendar_CalendarTitleTabHelper_string_5);
        titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7));
        titleBarCommon.setRightClickListener(new RecordEntryClickListener(this));
        // Hidden until showAnalysisData receives at least one period.
        titleBarCommon.getRightTextView().setVisibility(View.INVISIBLE);
        coverLayout = (LinearLayout) this.findViewById(R.id.baselayout_vg_cover);
        headLayout = (TouchDelegateLinearLayout) this.findViewById(R.id.ll_period_head);
        scrollView = (CalendarCustScrollView) this.findViewById(R.id.period_analy_contentView);
        loadingView = (LoadingView) this.findViewById(R.id.period_analy_loadView);
        contentText = (TextView) this.findViewById(R.id.period_analy_content_tv);
        nullLayout = (LinearLayout) this.findViewById(R.id.period_analy_null_LL);
        viewPager = (ClipViewPager) this.findViewById(R.id.period_analy_vp);
        indicatorView = this.findViewById(R.id.period_analysis_indicator);
        yimaStartText = (TextView) this.findViewById(R.id.period_analy_yima_start_tv);
        yimaTimeText = (TextView) this.findViewById(R.id.period_analy_yima_time_tv);
        yimaFlowText = (TextView) this.findViewById(R.id.period_analy_yima_flow_tv);
        yimaTongText = (TextView) this.findViewById(R.id.period_analy_yima_tong_tv);
        yimaStartIcon = (ImageView) this.findViewById(R.id.period_analy_yima_start_iv);
        yimaTimeIcon = (ImageView) this.findViewById(R.id.period_analy_yima_time_iv);
        yimaFlowIcon = (ImageView) this.findViewById(R.id.period_analy_yima_flow_iv);
        yimaTongIcon = (ImageView) this.findViewById(R.id.period_analy_yima_tong_iv);
        chartView = (ColumnChartView) this.findViewById(R.id.period_analy_column_chartview);
        scoreText = (TextView) this.findViewById(R.id.period_analy_score);
        getScoreText = (TextView) this.findViewById(R.id.period_analy_get_score);
        yimaStartContainer = (LinearLayout) this.findViewById(R.id.period_analy_yima_start_container);
        yimaTimeContainer = (LinearLayout) this.findViewById(R.id.period_analy_yima_time_container);
        yimaFlowContainer = (LinearLayout) this.findViewById(R.id.period_analy_yima_flow_containder);
        yimaTongContainer = (LinearLayout) this.findViewById(R.id.period_analy_yima_tong_container);
        knowImage = (LoaderImageView) this.findViewById(R.id.id_period_know);

        headLayout.setDelegate(viewPager);
        scrollView.setFirstRequestView(headLayout);
        // Created empty; setPeriods fills it when showAnalysisData runs.
        timeAdapter = new PeriodAnalysisTimeAdapter();
        viewPager.setAdapter(timeAdapter);
    }

    /**
     * Opens landscape analysis with the chart labels. Clearing shakeEnabled first stops further
     * tilts from launching it again until onResume reopens the gate. lables is recreated if null
     * so the landscape screen always receives a list.
     */
    final void doIntent() {
        shakeEnabled = false;
        if (lables == null) {
            lables = new ArrayList<>();
        }
        PeriodAnalysisLandscapeActivity.enter(activity, lables);
    }

    /**
     * Reused views are first reset to black text, no click listener and hidden icons. A row then
     * turns red and becomes clickable only when PeriodAnalysisUtil flags it; without the reset, a
     * flag from an earlier page would stay. The three hint strings are stored in fields.
     */
    @Override
    public void setDataContent(PeriodAnalysisCalculateModel model) {
        yimaStartContainer.setOnClickListener(null);
        yimaTimeContainer.setOnClickListener(null);
        yimaFlowContainer.setOnClickListener(null);
        yimaTongContainer.setOnClickListener(null);
        yimaStartIcon.setVisibility(View.GONE);
        yimaTimeIcon.setVisibility(View.GONE);
        yimaFlowIcon.setVisibility(View.GONE);
        yimaTongIcon.setVisibility(View.GONE);
        yimaStartText.setText(PeriodAnalysisUtil.getStartText(model));
        yimaStartText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
        if (PeriodAnalysisUtil.isStartAbnormal(model)) {
            yimaStartText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_bt));
            yimaStartContainer.setOnClickListener(this);
        }
        yimaTimeText.setText(PeriodAnalysisUtil.getDurationText(model));
        yimaTimeText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
        if (PeriodAnalysisUtil.isDurationAbnormal(model)) {
            yimaTimeText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_bt));
            yimaTimeContainer.setOnClickListener(this);
        }
        timeHint = PeriodAnalysisUtil.getDurationTip(model);
        yimaFlowText.setText(PeriodAnalysisUtil.getFlowText(model));
        yimaFlowText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
        if (PeriodAnalysisUtil.isFlowPresent(model)) {
            yimaFlowText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_bt));
            yimaFlowContainer.setOnClickListener(this);
        }
        flowHint = PeriodAnalysisUtil.getFlowTip(model);
        yimaTongText.setText(PeriodAnalysisUtil.getTongjingText(model));
        yimaTongText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
        if (PeriodAnalysisUtil.hasTongjingIssue(model)) {
            yimaTongText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_bt));
            yimaTongContainer.setOnClickListener(this);
        }
        tongHint = PeriodAnalysisUtil.getTongjingTip(model);
        contentText.setText(PeriodAnalysisUtil.getResultScoreText(model));
        // In the single-period case without a period, the pager, empty layout, score texts and
        // indicator are hidden, and the result text is set to 24 sp.
        if(!shouldShowChart()){
            viewPager.setVisibility(View.GONE);
            nullLayout.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
            getScoreText.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            contentText.setTextSize(24);
        }
    }

    /**
     * Resizes and shifts the indicator while the pager scrolls. Width grows from the tab width
     * toward the step width as the offset nears 0.5, then shrinks back. With tab 60 px, step 100
     * px and offset 0.25, width is 60 + 40 * 0.25 = 70; offset 0.75 uses 1 - 0.75 and also gives
     * 70.
     */
    @Override
    public void drawIndicatorView(int position, float positionOffset) {
        // Setup is deferred to the first scroll because the pager's width is still 0 during
        // initUI, before layout.
        if (tabWidthDp <= 0) {
            tabWidthDp = DeviceUtils.dpToPx(getApplicationContext(), 60);
            tabStepWidth = DeviceUtils.dpToPx(getApplicationContext(), (viewPager.getWidth() - tabWidthDp) / 4);
            indicatorStartMargin = (int) (screenWidth - tabWidthDp) / 2;
        }
        // Records the page where this scroll started; an offset of 0 marks the scroll as settled
        // and clears it.
        if (pendingStartPosition == -1) {
            pendingStartPosition = viewPager.getCurrentItem();
        }
        if (positionOffset == 0) {
            pendingStartPosition = -1;
        }
        int w = (int) (tabWidthDp + (tabStepWidth - tabWidthDp) * (positionOffset > 0.5 ? 1 - positionOffset : positionOffset));
        // Scrolling forward (start page at or before position) keeps the margin. Scrolling back
        // shrinks the margin by the same amount the width grows, so the indicator widens to the
        // left. With start 3, position 2, offset 0.25 and step minus tab 40, the margin is start
        // margin - 10.
        int m = isAtOrBeforePosition(pendingStartPosition, position) ? indicatorStartMargin : (int) (indicatorStartMargin - (tabStepWidth - tabWidthDp) * (positionOffset > 0.5 ? 1 - positionOffset : positionOffset));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        params.width = w;
        params.leftMargin = m;
        indicatorView.setLayoutParams(params);
    }

    @Override
    public void setClickListener() {
        chartView.setOnValueTouchListener(valueTouchListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first selection does not pulse the detail texts; every later one does.
                if (!firstPageSelection) {
                    startAlphaAnimation();
                }
                firstPageSelection = false;
                // Refreshes the detail rows for the new page and marks it selected in the adapter.
                setDataContent(timeAdapter.getItem(position));
                timeAdapter.setSelectedPosition(position);
                //取消值触摸
                chartView.setOnValueTouchListener(emptyValueTouchListener);
                // Maps the page to a column, mirrored in right-to-left layouts: with 5 columns,
                // page 0 selects column 4. A page at or beyond the column count selects nothing.
                if (chartHelper != null && chartHelper.columns.size() > 0 && position < chartHelper.columns.size()) {
                    int colPosition = isReversedOrder() ?  chartHelper.columns.size() - position - 1 : position;
                    chartView.selectValue(new SelectedValue(colPosition, 0, SelectedValue.SelectedValueType.COLUMN));
                }
                //恢复值触摸
                chartView.setOnValueTouchListener(valueTouchListener);
                StatisticsManager.onEvent(PeriodAnalysisOneActivity.this, "yjfx-zqqh");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The adapter fades items by the same scroll offset that moves the indicator.
                timeAdapter.updateScrollAlpha(position, positionOffset, positionOffsetPixels);
                drawIndicatorView(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All five views share this activity as their listener, so their clicks go through onClick
        // and its aspect.
        this.findViewById(R.id.period_analy_land_tv).setOnClickListener(this);
        this.findViewById(R.id.id_period_know).setOnClickListener(this);
        nullLayout.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    /**
     * Static join-point descriptors created once by initJoinPoints in the static block; onClick
     * and initData build per-call join points from them.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private static JoinPoint.StaticPart getServiceJoinPoint;

    /**
     * Must complete before any instance calls onClick or initData, which the class's static
     * initializer guarantees.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodAnalysisOneActivity.java", PeriodAnalysisOneActivity.class);

        getServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity", "java.lang.String", "name", "", "java.lang.Object"), 297);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity", "android.view.View", "v", "", "void"), 660);
    }

    /**
     * Each click becomes a join point and is passed to AspectJFix's around advice inside a
     * closure. The closure holds the activity, view and join point, the same three arguments that
     * onLandTextClickAspect takes.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);


            AspectJFix  aspect = AspectJFix.getInstance();
            aspect.aroundOnClick(new PeriodAnalysisOneViewClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the landscape text opens landscape; the other views registered in setClickListener get
     * no action here.
     */
    static final void onLandTextClickAspect(PeriodAnalysisOneActivity activity, View view, JoinPoint joinPoint) {
       if (view.getId() == R.id.period_analy_land_tv) {
            activity.doIntent();
        }
    }

    /**
     * Pulses all six detail texts together, so the values swapped in by setDataContent fade in.
     */
    @Override
    public void startAlphaAnimation() {

        animateAlphaPulse(contentText);
        animateAlphaPulse(scoreText);
        animateAlphaPulse(yimaStartText);
        animateAlphaPulse(yimaTimeText);
        animateAlphaPulse(yimaFlowText);
        animateAlphaPulse(yimaTongText);


    }
    /**
     * Fades the view fully out over 120 ms, then back in over 80 ms, 200 ms in total;
     * playSequentially starts the second animator only after the first ends.
     */
    private void animateAlphaPulse( final View view) {
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        anim.setDuration(120);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim2.setDuration(80);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(anim, anim2);
        set.start();
    }

    @Override
    public void onBackPressed() {
        // Unregisters the tilt listener and finishes directly, without calling
        // super.onBackPressed.
        if (null != sensorManager) {
            sensorManager.unregisterListener(shakeListener);
        }
        finish();
    }

    /**
     * Releases the sensor listener, the static chart callback that references this activity, the
     * banner bitmap and any unfinished preload.
     */
    @Override
    protected void onDestroy() {
        try {
            if (null != sensorManager) {
                sensorManager.unregisterListener(shakeListener);
            }
            AnalysisChartView.setNotifitionListenner(null);
            if (knowImage != null) {
                // The banner bitmap is recycled only if present and not already recycled;
                // setBannerBitmap treats a recycled bitmap as missing.
                if (knowImage.getDrawable() != null && knowImage.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) knowImage.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            if (!StringUtils.isEmpty(preloadKey)) {
                PreloadFacade.cancelPreload(preloadKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulled even when cleanup throws. A delayed runnable from onResume that fires later
            // then finds sensorManager null and does nothing. super.onDestroy always runs because
            // exceptions are caught above.
            sensorManager = null;
            sensor = null;
            shakeListener = null;
            preloadCallback = null;

        }
        super.onDestroy();

    }

    /**
     * EventBus delivers a fresh model list on the main thread, and it is rendered like a preload
     * result.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeriodAnalysisCalculateModelEvent(PeriodAnalysisList calculateModelList) {
        showAnalysisData(calculateModelList.items);
    }

    /**
     * Starts the screen with an intent from getNotifyIntent, which also starts the data preload.
     */
    public static void enter(Context context, LegacyResultCallback params) {
        pendingParams = params;
        context.startActivity(getNotifyIntent(context));
    }

    public static Intent getNotifyIntent(Context context) {
        return getNotifyIntent(context, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the screen. The preload begins
     * here, before the activity exists, and its key travels in the extra named by the route.
     */
    public static Intent getNotifyIntent(Context context, boolean fromAnalysismain) {
        pendingParams = null;
        Intent intent = new Intent();
        intent.setClass(context, PeriodAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(tabExtraKey, 0);
        intent.putExtra("isFromAnalysisMain", fromAnalysismain);
        intent.putExtra(routePeriodAnalysisData, PreloadFacade.startPreload(routePeriodAnalysisData, null));
        return intent;
    }

    public static void enter(Context context, boolean fromAnalysismain, LegacyResultCallback params) {
        pendingParams = params;
        context.startActivity(getNotifyIntent(context, fromAnalysismain));
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave methods that do not declare it; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();

    }
}
