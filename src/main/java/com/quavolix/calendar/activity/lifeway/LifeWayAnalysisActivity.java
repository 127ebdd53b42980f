/*
 * Shows the lifestyle analysis screen: a swipeable strip of time periods, a conclusion text, a
 * habit grid and a sleep column chart, plus a landscape chart opened by a button or by turning the
 * device on its side. onCreate finds the views and then asks the controller to load all models.
 * The result arrives as a LifeWayList event on the main thread, which fills the time adapter and
 * jumps to the last page. Selecting a page rebinds the conclusion, habit and sleep sections from
 * that page's model, while scrolling the pager resizes and moves the indicator. Accelerometer
 * listening runs from a delayed start in onResume until onPause, gated by autoRotateEnabled and
 * the system auto-rotate setting.
 */
package com.quavolix.calendar.activity.lifeway;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.adapter.LifeWayAnalysisTimeAdapter;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.controller.LifeWayAnalysisController;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.HabitModel;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.calendar.view.CalendarCustScrollView;
import com.quavolix.calendar.view.ClipViewPager;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.event2.LifeWayList;

import calendar.period.LegacyResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生活方式分析
 */
public class LifeWayAnalysisActivity extends AnalysisBaseActivity {
    private LinearLayout coverLayout;//放置引导蒙版
    private TextView conclusionView;//结论
    private TextView subDecView;//结论 更多说明
    private ClipViewPager timePager;
    private FrameLayout timeLayout;
    private TextView sleepValueView;//平均睡眠数值
    private TextView landEntryView;//横屏按钮
    private GridViewEx habitGrid;//生活习惯
    private ColumnChartView sleepChart;//柱状图
    private LoadingView loadingView; //加载进度
    private Button habitNoDataButton;
    private Button sleepNoDataButton;
    private TextView habitNoDataView;
    private TextView sleepNoDataView;

    private int screenWidth;
    /**
     * Zero means the indicator sizes are not computed yet; drawIndicatorView fills this field,
     * itemWidth and indicatorLeftMargin together on its first call.
     */
    private float indicatorMinWidth;//指示器最小宽度
    private int indicatorLeftMargin;//指示器最小宽度时的左边距
    private float itemWidth; //每个时间单位的宽度

    private LifeWayAnalysisTimeAdapter timeAdapter; //时间轴适配器
    private HabitAdapter habitAdapter;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private List<HabitModel> habitModels = new ArrayList<HabitModel>();
    private List<ColumnModel> sleepColumns = new ArrayList<ColumnModel>();
    private View dividerView;
    private View indicatorView;

    /**
     * Static so that enter can hand the callback to the instance that startActivity creates. Each
     * enter call replaces it, and the one-argument enter sets it to null.
     */
    private static LegacyResultCallback finishCallback;
    private LinearLayout headLayout;
    private CalendarCustScrollView scrollView;

    /**
     * Gate for the sensor-driven landscape jump. doIntent clears it so that repeated sensor events
     * do not start the landscape screen again, and onResume sets it again after its delay.
     */
    boolean autoRotateEnabled = true;
    int rotationSetting;
    private boolean fromAnalysisMain;

    public static void enter(Context context) {
        enter(context, false, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void enter(Context context, boolean isFromAnalysisMain, LegacyResultCallback callback) {
        finishCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, LifeWayAnalysisActivity.class);
        intent.putExtra("isFromAnalysisMain", isFromAnalysisMain);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Carries no isFromAnalysisMain extra, so the guide overlay stays off for screens opened
     * through this intent.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LifeWayAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before onResume so that sensorManager exists when the delayed registration
        // fires. initLifeWayTitleBar reads fromAnalysisMain before initLogic checks it.
        init();
        initLifeWayTitleBar();
        initUI();
        initLogic();
        setListener();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_lifeway_analy_layout;
    }

    private void init() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Fades the title in while the scroll view moves past the header: transparent at the top,
     * opaque once the scroll reaches the header's height.
     */
    private void handleTitleAlpha(TextView titleView, int scrollY, int headHeight) {
        // For example, with a header 200 px tall, scrollY 50 gives alpha 0.25 and scrollY 300
        // clamps to 1. A header height of zero or less gives a fully opaque title.
        float alpha = headHeight <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / (float) headHeight));
        titleView.setAlpha(alpha);
    }

    private void initLifeWayTitleBar() {
        fromAnalysisMain = getIntent().getBooleanExtra("isFromAnalysisMain", false);
        // The title starts invisible. The scroll listener fades it in through handleTitleAlpha.
        titleBarCommon.getTvTitle().setAlpha(0);
        titleBarCommon.setTitleRes(R.string.life_way);
        titleBarCommon.setRightText(R.string.calendar_all_record_title);
        titleBarCommon.setRightClickListener(new OpenAllRecordClickListener());
        // drawIndicatorView uses this to centre the indicator at its minimum width.
        screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
    }

    private void initUI() {
        scrollView = (CalendarCustScrollView) this.findViewById(R.id.scvLifeWay);
        headLayout = (LinearLayout) this.findViewById(R.id.ll_head);
        coverLayout = (LinearLayout) this.findViewById(R.id.baselayout_vg_cover);
        conclusionView = (TextView) findViewById(R.id.tvLifeDec);
        subDecView = (TextView) findViewById(R.id.tvLifeSubDec);
        timeLayout = (FrameLayout) findViewById(R.id.flLifeTimeLayout);
        timePager = (ClipViewPager) findViewById(R.id.cvpPagerTime);
        sleepValueView = (TextView) findViewById(R.id.tvSleepValue);
        landEntryView = (TextView) findViewById(R.id.tvLifeWayLand);
        habitGrid = (GridViewEx) findViewById(R.id.gv_analysis_habit);
        habitGrid.setFocusable(false);
        sleepChart = (ColumnChartView) findViewById(R.id.column_chartview);
        loadingView = (LoadingView) findViewById(R.id.lifeway_analy_loadView);
        habitNoDataButton = (Button) findViewById(R.id.bt_habit_no_data);
        sleepNoDataButton = (Button) findViewById(R.id.bt_sleep_no_data);
        sleepNoDataView = (TextView) findViewById(R.id.tv_sleep_no_data);
        habitNoDataView = (TextView) findViewById(R.id.tv_habit_no_data);
        dividerView = findViewById(R.id.lifeWayDivider);
        indicatorView = findViewById(R.id.lifeway_analysis_indicator);
    }

    /**
     * 初始化逻辑
     */
    private void initLogic() {
        if (fromAnalysisMain) {
            // The guide overlay appears only when the caller entered with isFromAnalysisMain set.
            isAnalysismengban(getApplicationContext(), coverLayout);
        }
        //时间轴
        timeAdapter = new LifeWayAnalysisTimeAdapter();
        timePager.setAdapter(timeAdapter);

        //生活习惯
        habitAdapter = new HabitAdapter(getApplicationContext(), habitModels);
        // The adapter holds habitModels itself, so bindLifeWayModel refreshes the grid by changing
        // that list in place and notifying.
        habitGrid.setAdapter(habitAdapter);

        // Runs after both adapters are attached, so the event that answers this load has a time
        // adapter to fill.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading view stays up until onLifeWayModelsEvent hides it.
        loadingView.setStatus(111101);
        LifeWayAnalysisController.getInstance().loadAllLifeWayModels();
    }

    /**
     * 绑定数据到视图
     *
     * @param model
     */
    private void bindLifeWayModel(LifeWayModel model) {
        // A null model shows both no-data prompts and hides the chart, grid, landscape entry and
        // divider. It also moves the info icon from the conclusion onto the sub-description.
        if (model == null) {
            habitNoDataButton.setVisibility(View.VISIBLE);
            sleepNoDataButton.setVisibility(View.VISIBLE);
            habitNoDataView.setVisibility(View.VISIBLE);
            sleepNoDataView.setVisibility(View.VISIBLE);
            sleepChart.setVisibility(View.GONE);
            habitGrid.setVisibility(View.GONE);
            landEntryView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            indicatorView.setVisibility(View.INVISIBLE);
            subDecView.setVisibility(View.VISIBLE);
            subDecView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.analysis_icon_shuoming), null);
            conclusionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        dividerView.setVisibility(View.VISIBLE);
        conclusionView.setText(model.getLifeWayConclusion());
        subDecView.setVisibility(View.GONE);
        conclusionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.analysis_icon_shuoming), null);
        subDecView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        //平均睡眠时间
        sleepValueView.setText(model.getAverageSleepTime());
        if (model.habitModels.size() == 0) {
            habitGrid.setVisibility(View.GONE);
            habitNoDataButton.setVisibility(View.VISIBLE);
            habitNoDataView.setVisibility(View.VISIBLE);
        } else {
            habitGrid.setVisibility(View.VISIBLE);
            habitNoDataButton.setVisibility(View.GONE);
            habitNoDataView.setVisibility(View.GONE);
            // Clear first, so that switching pages replaces the previous page's habits instead of
            // appending to them.
            habitModels.clear();
            habitModels.addAll(model.habitModels);
            habitAdapter.notifyDataSetChanged();
        }
        if (model.sleepModels.size() == 0) {
            landEntryView.setVisibility(View.GONE);
            sleepNoDataButton.setVisibility(View.VISIBLE);
            sleepNoDataView.setVisibility(View.VISIBLE);
            sleepChart.setVisibility(View.GONE);
        } else {
            landEntryView.setVisibility(View.VISIBLE);
            sleepNoDataButton.setVisibility(View.GONE);
            sleepNoDataView.setVisibility(View.GONE);
            sleepChart.setVisibility(View.VISIBLE);
            //睡眠柱状图
            showSleepChart(model.sleepModels, model.mAverageSleepTime);
        }
    }

    /**
     * 加载睡眠柱状图列表
     *
     * @param models
     */
    private void loadSleepColumns(List<LifeWayModel> models) {
        // Fills sleepColumns, the list that doIntent passes to the landscape screen. Columns from
        // every model are appended in model order, and each model's sleep records are read from
        // last to first. The list is never cleared here.
        if (models == null || models.size() == 0) {
            return;
        }
        for (LifeWayModel model : models) {
            for (int i = model.sleepModels.size() - 1; i >= 0; i--) {
                CalendarRecordModel sleepModel = model.sleepModels.get(i);
                int minutes = CalendarUtil.getSleepMinutes(sleepModel.getSleepingRecordModels());
                // Integer division keeps whole hours only: for example, 450 minutes gives a column
                // value of 7, while the label is built from the full 450 minutes.
                int value = minutes / 60;
                ColumnModel columnModel = new ColumnModel(value, sleepModel.getmCalendar());
                columnModel.label = CalendarUtil.formatSleepTime(minutes);
                sleepColumns.add(columnModel);
            }
        }
    }

    /**
     * Same per-record conversion as loadSleepColumns, but only for the selected model. The chart
     * gets a fresh list, with records in reverse order of sleepModels.
     */
    private void showSleepChart(List<CalendarRecordModel> sleepModels, int averageSleepTime) {
        ArrayList<ColumnModel> columns = new ArrayList<ColumnModel>();
        for (int i = sleepModels.size() - 1;
             i >= 0; i--) {
            CalendarRecordModel sleepModel = sleepModels.get(i);
            int minutes = CalendarUtil.getSleepMinutes(sleepModel.getSleepingRecordModels());
            int value = minutes / 60;
            ColumnModel columnModel = new ColumnModel(value, sleepModel.getmCalendar());
            columnModel.label = CalendarUtil.formatSleepTime(minutes);
            columns.add(columnModel);
        }
        LifeWayChartBuilder chartBuilder = new LifeWayChartBuilder(this, sleepChart, columns);
        chartBuilder.columnIndex = averageSleepTime;
        chartBuilder.buildChart();
    }

    /**
     * 事件绑定
     */
    private void setListener() {
        timeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards touches on the surrounding frame to the pager, so that swipes outside
                // the pager's bounds still move it.
                return timePager.dispatchTouchEvent(event);
            }
        });

        timePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timeAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // The adapter and the indicator both follow the same scroll offset while a swipe
                // is in progress.
                drawIndicatorView(position, positionOffset);
            }

            @Override
            public void onPageSelected(int id) {
                StatisticsManager.onEvent(mActivity.getApplicationContext(), "shfsfx-zqqh");
                // The page's model is bound first, and then the adapter is told which position is
                // selected.
                bindLifeWayModel(timeAdapter.getItem(id));
                timeAdapter.setSelectedPosition(id);
            }
        });

        scrollView.setOnScrollChangedListener(new CalendarCustScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged4(CalendarCustScrollView who, int l, int t,
                                         int oldl, int oldt) {
                // t is the new vertical scroll offset; it is compared with the header height to
                // set the title's opacity.
                handleTitleAlpha(titleBarCommon.getTvTitle(), t, headLayout.getHeight());
            }
        });
        conclusionView.setOnClickListener(this);
        subDecView.setOnClickListener(this);
        landEntryView.setOnClickListener(this);
        sleepNoDataButton.setOnClickListener(this);
        habitNoDataButton.setOnClickListener(this);
    }

    /**
     * 绘制指示器
     *
     * @param position
     * @param positionOffset
     */
    private void drawIndicatorView(int position, float positionOffset) {
        // Computed lazily on the first scroll, because timePager.getWidth() is known only after
        // layout.
        if (indicatorMinWidth <= 0) {
            indicatorMinWidth = DisplayUtils.dpToPx(getApplicationContext(), 60); //指示器最小60dp
            itemWidth = DisplayUtils.dpToPx(getApplicationContext(), ((timePager.getWidth() - indicatorMinWidth) / 4)); //每个间距的宽度
            indicatorLeftMargin = (int) (screenWidth - indicatorMinWidth) / 2;
        }
        // Records the page that was current when a swipe began. The value is then held until the
        // offset returns to zero, which marks the swipe as settled and resets it.
        if (selectedPage == -1) { //选中的界面
            selectedPage = timePager.getCurrentItem();
        }
        if (positionOffset == 0) {
            selectedPage = -1;
        }
        float marginLeftF = 0;
        // The growth factor peaks halfway through a swipe. For example, offsets 0.25 and 0.75 both
        // give a factor of 0.25, and offset 0.5 gives 0.5.
        if (positionOffset > 0.5) { //超过一半  按右边留白处理
            marginLeftF = (itemWidth - indicatorMinWidth) * (1 - positionOffset);
        } else {  //小于一半  按左边
            marginLeftF = (itemWidth - indicatorMinWidth) * positionOffset;
        }
        // The width grows from indicatorMinWidth by the same factor, reaching minimum + 0.5 ×
        // (itemWidth − minimum) at mid-swipe.
        int indicatorWidth = (int) (indicatorMinWidth + (itemWidth - indicatorMinWidth) * (positionOffset > 0.5 ? 1 - positionOffset : positionOffset));
        // When the starting page is at or before the scrolled position, the left edge stays at the
        // centred margin and only the width grows to the right. Otherwise the indicator shifts
        // left by marginLeftF, so that it grows leftwards.
        int leftMargin = isAtOrBefore(selectedPage, position) ? indicatorLeftMargin : (int) (indicatorLeftMargin - marginLeftF);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = leftMargin;
        indicatorView.setLayoutParams(params);
    }

    //入参 number是否不大于threshold
    private boolean isAtOrBefore(int number, int threshold) {
        // For example, isAtOrBefore(2, 3) and isAtOrBefore(3, 3) are true, while isAtOrBefore(4,
        // 3) is false.
        return (number - threshold) <= 0;
    }

    /**
     * -1 means no swipe is in progress; drawIndicatorView sets and resets this field.
     */
    private int selectedPage = -1;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvLifeWayLand) {
            StatisticsManager.onEvent(mActivity.getApplicationContext(), "shfsfx-smhp");
            doIntent();
        } else if (viewId == R.id.bt_sleep_no_data || viewId == R.id.bt_habit_no_data) {
            // Order matters: the first dispatch goes out, then the static callback gets 0, then
            // the second dispatch goes out, and only then does the screen finish.
            ExtendOperationDispatcher.getInstance().dispatch(-202, "");
            if (finishCallback != null) {
                finishCallback.onResult(0);
            }
            ExtendOperationDispatcher.getInstance().dispatch(-102, "");
            LifeWayAnalysisActivity.this.finish();
        } else if (viewId == R.id.tvLifeDec || viewId == R.id.tvLifeSubDec) {
            StatisticsManager.onEvent(mActivity.getApplicationContext(), "shfsfx-fxjlwh");
            // Both the conclusion and the sub-description open the same help page. Which one
            // carries the info icon depends on whether a model is bound.
            CalendarDataProvider.getInstance().openUrlFromRequest(CalendarApiUrl.LIFESTYLE_DICT_HELP);
        }
    }

    /**
     * 全部记录
     */
    class OpenAllRecordClickListener implements View.OnClickListener {

        /** The click body as the around closure runs it: the listener's own onClick. */
        static void openAllRecordAdvice(OpenAllRecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            listener.onClick(v);
        }

        @Override
        public void onClick(View v) {
            // Opens the full record list in a new task, using the application context.
            StatisticsManager.onEvent(mActivity.getApplicationContext(), "shfsfx-syjl");
            UiDateHelper.startActivityNewTask(getApplicationContext(), LifeWayAllRecordActivity.class);
        }
    }

    /**
     * 接收model事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeWayModelsEvent(LifeWayList event) {
        // The items become the pager pages, and the last page is shown without animation.
        loadingView.hide();
        timeAdapter.setItems(event.items);
        int wholeSize = event.items.size();
        timePager.setCurrentItem(wholeSize - 1, false);
        // With one page, setting the current item to 0 triggers no page change, so onPageSelected
        // would never bind. Binding is therefore done directly here.
        if (wholeSize <= 1) { //只有一页时直接绑定数据
            bindLifeWayModel(timeAdapter.getItem(0));
        }
        //加载列表数据
        loadSleepColumns(event.items);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while the screen is paused, so that turning the device cannot
        // open the landscape chart from the background.
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // rotationSetting is read here and again on every sensor event. Only the value 1, meaning
        // the system's auto-rotate is on, allows the sensor jump.
        rotationSetting = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        // Registration waits 2 seconds and then re-enables the jump. This delay gives the device
        // time to return upright after coming back from the landscape screen, before sideways
        // tilts are acted on again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sensorManager != null) {
                    autoRotateEnabled = true;
                    sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }, 2000);
    }

    final void doIntent() {
        // Cleared before launching, so that the sensor events that follow do not launch the
        // landscape screen repeatedly.
        autoRotateEnabled = false;
        LifeWayAnalysisLandActivity.enter(mActivity, sleepColumns);
    }

    @Override
    public void onBackPressed() {
        // Unregisters the listener and finishes directly, without the superclass back handling.
        if (sensorManager != null)
            sensorManager.unregisterListener(shakeListener);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the sensor manager, the sensor and the listener once they are unregistered. The
        // null checks in onBackPressed and in the delayed runnable rely on this.
        autoRotateEnabled = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
            sensorManager = null;
            accelerometer = null;
            shakeListener = null;
        }
    }

    private SensorEventListener shakeListener = new ShakeSensorListener();

    // 设备横置且开启自动旋转时进入横屏图表
    class ShakeSensorListener implements SensorEventListener {

        /** The sensor body as the around closure runs it: the listener's own onSensorChanged. */
        static void onSensorChangedAdvice(ShakeSensorListener listener, SensorEvent event, org.aspectj.lang.JoinPoint joinPoint) {
            listener.onSensorChanged(event);
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // The X and Y components of the accelerometer reading, which includes gravity.
                float valueX = event.values[SensorManager.DATA_X];
                float valueY = event.values[SensorManager.DATA_Y];

                rotationSetting = Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);

                // A sideways device has gravity mostly along X. X above 6 with Y below 4, or X
                // below −6 with Y above −4, counts as landscape in either direction. Each case
                // also requires the gate flag and auto-rotate to be on.
                if (valueX > 6 && valueY < 4 && autoRotateEnabled && rotationSetting == 1) {
                    doIntent();
                } else if (valueX < -6 && valueY > -4 && autoRotateEnabled && rotationSetting == 1) {
                    doIntent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /** The click body as the around closure runs it: the activity's own onClick. */
    static void onClickAdvice(LifeWayAnalysisActivity activity, View v, org.aspectj.lang.JoinPoint joinPoint) {
        activity.onClick(v);
    }

    /** The getSystemService call as the around closure runs it. */
    static Object systemServiceAdvice(LifeWayAnalysisActivity activity, LifeWayAnalysisActivity target, String name, org.aspectj.lang.JoinPoint joinPoint) {
        return target.getSystemService(name);
    }
}
