/*
 * Shows the weight analysis screen: a header with the latest weight, height and status, a BMI
 * dial, footer entries and a scrollable weight line chart, plus dialogs that record height and
 * weights. onCreate builds the views in initUI and then calls initLogic. Its loadHeadTitle chain
 * runs fillWeightAndHeight and updateEmptyView and, when records exist, initChartView, which in
 * turn starts loadBmiValue and initHealthDevice. Most loads read data in a SingleValueObservable
 * and update views in a KeyedObserver keyed by TAG. Weight and height saves, EventBus events and
 * the extended-operation listener refresh the screen by calling initLogic or reloadChart again.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import calendar.period.LegacyResultCallback;

import listener.ChartGestureListener;
import listener.ChartScrollListener;
import listener.OnValueTouchListener2;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseSensorActivity;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.dialog.HeightDialog;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.quavolix.calendar.model.AnalysisWeightModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.reduce.activity.WeightAssessActivity;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.quavolix.calendar.util.WebViewLauncher;
import com.quavolix.calendar.view.BmiView;
import com.quavolix.calendar.view.CustSizeAnalysisImageView;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.controller.CommendIdController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.event2.FlagPair;
import app.event2.ObjectWrapper;
import app.event2.WeightAnalysisRefreshEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：体重的第一个面板
 */
public class WeightAnalysisOneActivity extends AnalysisBaseSensorActivity implements View.OnClickListener {
    /**
     * Serves as the log tag and also as the key every KeyedObserver in this class is created with,
     * which onDestroy passes to dispose.
     */
    private static final String TAG = "WeightAnalysisOneActivity";
    /**
     * The request type passed to the dialogs. applyHeight reruns initLogic only for this value,
     * and every caller in these files passes it.
     */
    private static final int DEFAULT_FLAG = 1;
    /**
     * Intent extra read in initUI. When it is true, the height dialog opens as soon as the screen
     * is built, and again from disableCover.
     */
    private static final String EXTRA_SHOW_HEIGHT_PICK = "IS_SHOW_HEIGHT_PICK";
    /**
     * Chart data from the last non-null buildChartData result. Read by the chart listeners,
     * doIntent, refreshChartRange and isHaveData.
     */
    private RCVDataModel mDataModel;
    private ImageView mProgressView;
    private TextView mPeriodResultText;
    private TextView mPeriodResultDesc;
    private TextView mCircleText;
    private LinearLayout mHeightLayout;
    private TextView mHeightValue;
    private LinearLayout mWeightCurrentLayout;
    private TextView mWeightTitle;
    private TextView mWeightValue;
    private TextView mWeightUnit;
    private ImageView mWeightIcon;

    private LinearLayout mWeightPbLayout;
    private TextView mWeightTitlePb;
    private TextView mWeightValuePb;
    private TextView mWeightUnitPb;
    private ImageView mWeightIconPb;
    private LinearLayout mAdviceContainer;

    private LineChartView mChartView;
    private WeightChartBuilder mChartPresenter;
    private BmiView mBmiView;
    private HeightDialog mHeightDialog;
    /**
     * Copied from the intent in initUI so that disableCover can repeat the height-pick click.
     */
    private boolean mShowHeightPick;
    /**
     * Set after a height is saved in showHeightDialog and never reset.
     */
    private boolean mHeightUpdated = false;
    private RelativeLayout mChartHeader;
    private TextView mWeightText; // 体重值
    private TextView mWeightKgText;// kg
    private TextView mWeightTimeText; //时间
    private TextView mBmiTipText; // bmi文本
    private TextView mBmiResultText; // bmi 结果
    private TextView mPregnancyTipText;// 孕期建议体重文本
    private TextView mPregnancyWeightText;// 孕期建议体重
    private TextView mSeeMoreText;// 查看更多文本
    private CustSizeAnalysisImageView mSeeMoreImage;// 查看更多图片
    private TextView mWeightScaleText;// 秤
    /**
     * Package-private because WeightClickListener reads it. It is null until loadHeadTitle's
     * second observer delivers the model, and onAddWeightClick and updateFooterState also read it.
     */
    AnalysisWeightModel mWeightModel;
    /**
     * Date of the latest weight record, or in the new mode the current ChartModel's start. Set in
     * fillWeightAndHeight and used by showWeightDialog to find the prefill record.
     */
    private Calendar mStartCalendar;
    /**
     * Target record for the showWeightDialogForPb dialog. It is assigned on the background thread
     * there and read in that method's observer.
     */
    private CalendarRecordModel mCurrentRecord;
    /**
     * Starts at 0. setEmptyViewMessage picks the height tip only when it is -1.
     */
    private int mEmptyType = 0;


    /**
     * The last visible maximum and minimum weights applied by refreshChartRange, kept so an
     * unchanged range can skip a redraw.
     */
    private float mTopValue;
    private float mBottomValue;
    /**
     * Static so that CloseClickListener can reach it. Set by enter(Context, LegacyResultCallback)
     * and cleared by getNotifyIntent and onDestroy.
     */
    static LegacyResultCallback sResultListener;
    /**
     * Id from the last successful CommendIdEvent.
     */
    private int mCommendId;
    private LineModel mLineModel;
    /**
     * Cache for e1(). onDestroy sets it to null after release.
     */
    private CalendarController mController;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The callback stays in
     * the static field until onDestroy or a later getNotifyIntent clears it.
     */
    public static void enter(Context context, LegacyResultCallback resultListener) {
        sResultListener = resultListener;
        Intent intent = new Intent();
        intent.setClass(context, WeightAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the launch intent without starting it, and clears any callback left by an earlier
     * enter so the close button reports to no one.
     */
    public static Intent getNotifyIntent(Context context) {
        sResultListener = null;
        Intent intent = new Intent();
        intent.setClass(context, WeightAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Leaves sResultListener unchanged. The flag becomes mShowHeightPick in initUI.
     */
    public static void enter(Context context, boolean isShowHeightPick) {
        Intent intent = new Intent();
        intent.setClass(context, WeightAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOW_HEIGHT_PICK, isShowHeightPick);
        context.startActivity(intent);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analy_weight_1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    private void onResumeRefresh() {
    }

    private void initUI() {
        initLoadingView();
        // Called for its side effect of caching the controller in mController before any load uses
        // it.
        e1();
        titleBarCommon.setTitle(R.string.calendar_layout_calendar_panel_weight_string_1);
        titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7));
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
        titleBarCommon.setRightClickListener(new RecordClickListener(this));

        mPeriodResultDesc = (TextView) findViewById(R.id.analy_period_res_des_);
        mPeriodResultText = (TextView) findViewById(R.id.analy_period_res_);

        mWeightCurrentLayout = (LinearLayout) findViewById(R.id.ll_weight_current);
        mWeightTitle = (TextView) findViewById(R.id.tv_weight_title);
        mWeightValue = (TextView) findViewById(R.id.tv_weight_value);
        mWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
        mWeightIcon = (ImageView) findViewById(R.id.iv_weight_icon);
        // These placeholders stay until fillWeightAndHeight replaces them with loaded values.
        mWeightValue.setText("?");

        mHeightLayout = (LinearLayout) findViewById(R.id.ll_height);
        mHeightValue = (TextView) findViewById(R.id.tv_height_value);
        mHeightValue.setText("?");

        mProgressView = (ImageView) findViewById(R.id.analysis_progress);
        mCircleText = (TextView) findViewById(R.id.analy_period_cicle);

        mWeightPbLayout = (LinearLayout) findViewById(R.id.ll_weight_pb);
        mWeightTitlePb = (TextView) findViewById(R.id.tv_weight_title_pb);
        mWeightValuePb = (TextView) findViewById(R.id.tv_weight_value_pb);
        mWeightUnitPb = (TextView) findViewById(R.id.tv_weight_unit_pb);
        mWeightIconPb = (ImageView) findViewById(R.id.iv_weight_icon_pb);
        mWeightValuePb.setText("?");
        mWeightScaleText = (TextView) findViewById(R.id.tv_weight_scale);

        mChartView = (LineChartView) findViewById(R.id.line_chartview);
        // 使用软件渲染
        mChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mChartHeader = (RelativeLayout) findViewById(R.id.rl_chart_header);
        mBmiView = (BmiView) findViewById(R.id.weight_analysis_bmiBV);
        mAdviceContainer = (LinearLayout) findViewById(R.id.llAdviceContainer);

        // Must run before setListener, which attaches listeners to views looked up here, such as
        // mBmiResultText.
        initAnalysisViews();

        setListener();
        // The flag is read only after setListener, so performClick reaches onClick and opens the
        // height dialog.
        mShowHeightPick = getIntent().getBooleanExtra(EXTRA_SHOW_HEIGHT_PICK, false);
        if (mShowHeightPick) {
            mHeightLayout.performClick();
        }

        // 隐藏体温入口
        CalendarController2 calendarController2 = CalendarController2.getInstance();
        if (calendarController2.getCycleManager().isModeOne()) {
            findViewById(R.id.id_temp_left).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the empty panel once; later calls find mEmptyHelper set and do nothing. The panel's
     * close button finishes the screen through CloseClickListener.
     */
    private void initEmptyView() {
        if (this.mEmptyHelper == null) {
            initViewStubEmpty((ViewStub) this.findViewById(R.id.vs_weight_empty), this.getString(R.string.empty_weight_tip), new CloseClickListener(this));
        }

    }

    /**
     * 补充身高、体重或目标体重
     */
    final void onAddWeightClick() {
        // The new mode asks for height first, then for the pre-pregnancy weight; with both present
        // the tap does nothing. The old mode decides in a background task.
        if (WeightManagerCalendar.isNewAnalysisEnabled()) {
            if (!e1().getWeightManager().hasHeight()) {
                StatisticsManager.recordEvent(this, "tzfx-sg");
                showHeightDialog(DEFAULT_FLAG);
            } else if (!mWeightModel.isHasBeforPregnancyWeight()) {
                StatisticsManager.recordEvent(this, "tzfx-yqtz");
                showWeightDialogForPb(DEFAULT_FLAG);
            }
        } else {
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Asks the router stub, off the main thread, whether the home weight-reduction
                    // UI applies. onFinish casts the answer to Boolean.
                    return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isShowHomeReduceWeightUI(false);
                }

                @Override
                public void onFinish(Object obj) {
                    boolean isHomeReduceWeightUi = (Boolean) obj;
                    if (isHomeReduceWeightUi) {
                        // The assessment screen's callback reloads the header, so a change made
                        // there shows on return.
                        WeightAssessActivity.enterActivity(getApplicationContext(), new CallBackListener() {
                            @Override
                            public void OnCallBack(Object obj) {
                                loadHeadTitle();
                            }
                        }, null);
                    } else {
                        // 是否添加过目标体重
                        if (TextUtils.isEmpty(mWeightModel.getBeforeCalendar())) {
                            StatisticsManager.recordEvent(WeightAnalysisOneActivity.this, "tzfx-dqtz");
                            showWeightDialog(DEFAULT_FLAG);
                        } else {
                            StatisticsManager.recordEvent(WeightAnalysisOneActivity.this, "tzfx_mbtz");
                            showTargetWeightDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * 修改目标体重
     */
    private void showTargetWeightDialog() {
        // An ideal weight of 0 means there is none, which gives a null prefill.
        String weight = CalendarController2.getInstance().getCurrentRecordManager().getIdealWeight() == 0 ? null : CalendarHelper.formatTwoDecimals(CalendarController2.getInstance().getCurrentRecordManager().getIdealWeight());
        String weights[] = new String[0];
        if (weight != null) {
            weights = weight.split("\\.");
        }
        // A prefill that does not split into exactly two parts on '.', including the null case,
        // becomes a two-slot array of nulls.
        if (weights.length != 2) {
            weights = new String[2];
        }
        WeightNumKeyboardDialog weightDialog = new WeightNumKeyboardDialog(this, weights);

        weightDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_CalendarWebViewImp_string_1),
                DynamicLangController.getPluginString(R.string.calendar_CalendarWebViewImp_string_2));
        weightDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_CalendarWebViewImp_string_3));
        weightDialog.reset();
        weightDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnCancle() {

            }

            @Override
            public void OnResult(String num1, String num2) {
                try {
                    // The dialog returns the two parts separately, and they are joined as
                    // integer.decimal; for example, 55 and 5 give "55.5". Any exception from
                    // postWeight is only printed, and this screen is not reloaded here.
                    String weightStr = num1 + "." + num2;
                    CalendarController2.getInstance().postWeight(weightStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnClear() {

            }
        });
        weightDialog.show();
    }

    /**
     * 设置当前体重
     */
    final void showWeightDialog(int requestType) {
        // Both records are read in the background. Index 0 is the record at mStartCalendar, used
        // for the prefill. Index 1 is today's record, created if missing, which receives the new
        // weight.
        DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel[]>() {
                                        @Override
                                        protected CalendarRecordModel[] startOnNext() {
                                            CalendarRecordModel[] calendarRecordModels = new CalendarRecordModel[2];
                                            calendarRecordModels[0] = CalendarController2.getInstance().getCurrentRecordManager().getRecordOrPlaceholder(mStartCalendar);
                                            calendarRecordModels[1] = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
                                            return calendarRecordModels;
                                        }
                                    },
                new KeyedObserver<CalendarRecordModel[]>(TAG, "showWeightDialog") {
                    @Override
                    public void onNext(CalendarRecordModel[] models) {
                        Logger2.warn(TAG, "=== models === " + models.length);
                        CalendarRecordModel calendarRecordModel = models[1];
                        Calendar calendar = calendarRecordModel.getCalendar();

                        // 如果是当天，检查是否可以点击当前纪录跳转到当前纪录
                        if (!WeightRecordDateGuard.getInstance().checkDate(calendar, "AnalysisOne_Today")) {
                            // When the date guard rejects today's date, no dialog is shown.
                            return;
                        }

                        // 获取已填写的数据
                        CalendarRecordModel cacheRecord = models[0];
                        String[] weight = null;
                        // Without a cached record the dialog starts with two empty slots.
                        // Otherwise it is prefilled with that record's stored weight parts.
                        if (cacheRecord == null) {
                            weight = new String[2];
                            showWeightInputDialog("", calendarRecordModel, weight, requestType);
                        } else {
                            weight = cacheRecord.getWeight();
                            showWeightInputDialog("", calendarRecordModel, weight, requestType);
                        }
                    }
                });

    }

    /**
     * Reruns initLogic, which reloads the header and footer and, through the empty-state check,
     * the chart.
     */
    final void refreshAfterSave(String weight, final int requestType) {
        initLogic();
    }

    /**
     * 设置下一次体重推算
     */
    final void showWeightDialogForPb(final int requestType) {
        // The target date is the next ChartModel's start. When there is no next record, it is one
        // day before the current pregnancy start date. Both dates are cloned, so the shared
        // calendars are not shifted.
        DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel>() {
                                        @Override
                                        protected CalendarRecordModel startOnNext() {
                                            ChartModel nextChart = CalendarController.getInstance().getWeightManager().getNextRecord();
                                            Calendar calendar = null;
                                            if (nextChart == null) {
                                                calendar = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
                                                if (calendar != null) {
                                                    calendar = (Calendar) calendar.clone();
                                                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                                                }
                                            } else {
                                                calendar = (Calendar) nextChart.mStartCalendar.clone();
                                            }
                                            CalendarRecordModel recordModel = null;
                                            if (calendar != null) {
                                                // mCurrentRecord is written here on the background
                                                // thread. If no date is found, it keeps its previous
                                                // value.
                                                mCurrentRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                                                recordModel = CalendarController2.getInstance().getCurrentRecordManager().getRecordOrPlaceholder(calendar);
                                            }
                                            // A blank model stands in for no record. The observer
                                            // turns a model without a calendar back into null.
                                            return recordModel == null ? new CalendarRecordModel() : recordModel;
                                        }
                                    },
                new KeyedObserver<CalendarRecordModel>(TAG, "showWeightDialogForPb") {
                    @Override
                    public void onNext(CalendarRecordModel recordModel) {
                        // 获取已填写的数据
                        recordModel = recordModel.getmCalendar() == null ? null : recordModel;
                        String[] weight = null;
                        if (recordModel == null) {
                            weight = new String[2];
                            showWeightInputDialog(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_5), mCurrentRecord, weight, requestType);
                        } else {
                            // The prefill comes from mCurrentRecord's weight, which is the same
                            // record the dialog saves into.
                            showWeightInputDialog(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_5), mCurrentRecord, mCurrentRecord.getWeight(), requestType);
                        }
                    }
                });
    }


    private void showWeightInputDialog(String title, CalendarRecordModel recordModel, String[] weight, final int requestType) {
        WeightNumKeyboardDialog weightDialog = new WeightNumKeyboardDialog(this, weight, 2);
        weightDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_14), DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_15));
        weightDialog.setDialogTitle(title);
        weightDialog.reset();
        // WeightResultCallback writes the entered parts into recordModel and queues a
        // WeightSaveTask, which refreshes this screen when it finishes.
        weightDialog.setResultListener(new WeightResultCallback(this, recordModel, requestType));

        weightDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The static callback is cleared so a later screen does not reuse it. Then the
        // subscriptions keyed by TAG are handed to dispose.
        super.onDestroy();
        sResultListener = null;

        DisposableManager.getInstance().dispose(TAG);
        // Everything below runs inside try, so an exception during cleanup only prints its stack
        // trace.
        try {
            if (e1() != null) {
                e1().getWeightManager().refreshHeight();
                ExtendOperationDispatcher.getInstance().removeListener(mCommendListener);
                // The user config is synced only when a height was saved from this screen.
                if (mHeightUpdated) {
                    CalendarController2.getInstance().getConfigProvider().syncUserConfig();
                }
                // release runs before mController is set to null. A later e1() call would fetch
                // the singleton again.
                e1().release();
                mController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogic() {
        try {
            // Starts the header chain, which also fills the first panel, decides the empty state
            // and draws the chart.
            loadHeadTitle();
            // 获取周期长度
            int cycleLength = CalendarController2.getInstance().getCycleManager().getMode();
            // Nothing here waits for this request. CommendIdEvent results are handled separately
            // in onCommendIdEvent.
            CommendIdController.getInstance().requestCommendId(2, cycleLength);
            // The Pb panel is shown only in the new analysis mode.
            if (WeightManagerCalendar.isNewAnalysisEnabled()) {
                mWeightPbLayout.setVisibility(View.VISIBLE);
            } else {
                mWeightPbLayout.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the weight status array in the background. Its fourth element, cast to Integer, is
     * passed as the BMI to fillAnalysisResult for the advice container. A short array or a
     * different type is caught and logged. It is called from loadBmiValue and WeightSaveTask.
     */
    final void initHealthDevice() {
        DisposableManager.subscribe(new SingleValueObservable<Object[]>() {

            @Override
            protected Object[] startOnNext() {
                Object[] obj = e1().getWeightManager().getWeightStatus();
                return obj;
            }

        }, new KeyedObserver<Object[]>(TAG, "initHealthDevice") {

            @Override
            public void onNext(Object[] obj) {
                try {
                    int bmi = (Integer) obj[3];
                    // 显示健康设备建议
                    fillAnalysisResult(bmi, false, mAdviceContainer);
                } catch (Exception e) {
                    Logger2.error(TAG, "==== initHealthDevice-> Exception = " + e.toString());
                }
            }
        });
    }

    /**
     * Runs on the background thread from initChartView. It returns the model unchanged when it has
     * no empty flags, and null when the last recorded slot has no value. Otherwise it fills in the
     * axis and label settings.
     */
    private RCVDataModel buildChartData() {
        RCVDataModel datas = e1().getWeightManager().getWeightRcvData(getApplicationContext());
        Logger2.info(TAG, "mDataModel === " + datas.toString());
        try {
            // Without empty flags there is no search for the last value, so the model is returned
            // without axis settings.
            if (datas.booleansEmpty == null) {
                return datas;
            }

            // 找到最后一次不空的
            int lastNotEmptyIndex = 0;
            // Keeps the last index whose flag is false. When every slot is empty, the index stays
            // 0.
            for (int i = 0; i < datas.booleansEmpty.length; i++) {
                if (!datas.booleansEmpty[i]) {
                    lastNotEmptyIndex = i;
                }
            }
            // If the last recorded index lies past the values array, or its value is null, null is
            // returned and initChartView draws nothing.
            if (datas.values.length <= lastNotEmptyIndex) {
                return null;
            }
            Float hasWeight = datas.values[lastNotEmptyIndex];
            // 最后一条数据为空时不显示
            if (hasWeight == null) {
                return null;
            }
            datas.defaultValue = hasWeight;
            // 开始体重 设置一个初始的
            if (datas.getSize() < 1) {
                datas.unitStartFrom = 45;
            } else {
                datas.unitStartFrom = datas.values[lastNotEmptyIndex];
            }
            // Axis start: take the last weight minus 10 and round it up, then round to a multiple
            // of 5, rounding up when the remainder is above 2.5. For example, 57.3 gives 47.3,
            // then 48, then 50; 56 gives 46, then 45. A model with no data starts from 45 and ends
            // at 35.
            datas.unitStartFrom -= 10;
            datas.unitStartFrom = (float) Math.ceil(datas.unitStartFrom);

            // 四舍五入到五的倍数
            if (datas.unitStartFrom % 5 != 0) {
                if (datas.unitStartFrom % 5 > 2.5f) {
                    datas.unitStartFrom -= (datas.unitStartFrom % 5);
                    datas.unitStartFrom += 5;
                } else {
                    datas.unitStartFrom -= (datas.unitStartFrom % 5);
                }
            }
            // Fixed axis settings: increments of 1, the KG unit, a unit range of 15, and a
            // dataType of 3 in the new mode or 2 otherwise.
            datas.unitIncremental = 1.0f;
            datas.unit = "KG";
            datas.circleUnit = DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_7);
            datas.hightLightPtn = "*";
            datas.unitRange = 15;
            datas.defaultText = DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_8);
            if (WeightManagerCalendar.isNewAnalysisEnabled()) {
                datas.dataType = 3;
            } else {
                datas.dataType = 2;
            }
            // Parsing the height text can throw. The catch then returns the model with whatever
            // fields were set before the failure.
            datas.bodyHeight = Float.valueOf(e1().getWeightManager().getHeightText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 根据最后一条有效体重重设图表起始刻度
     */
    private void resetChartStartValue() {
        // Recomputes defaultValue and unitStartFrom on mDataModel with the same rule as
        // buildChartData: last value, minus 10, rounded to a multiple of 5. It returns without
        // changes where buildChartData would return null.
        if (mDataModel == null || mDataModel.booleansEmpty == null) {
            return;
        }
        int lastNotEmptyIndex = 0;
        for (int i = 0; i < mDataModel.booleansEmpty.length; i++) {
            if (!mDataModel.booleansEmpty[i]) {
                lastNotEmptyIndex = i;
            }
        }
        if (mDataModel.values.length <= lastNotEmptyIndex) {
            return;
        }
        Float lastWeight = mDataModel.values[lastNotEmptyIndex];
        if (lastWeight == null) {
            return;
        }
        mDataModel.defaultValue = lastWeight;
        if (mDataModel.getSize() >= 1) {
            mDataModel.unitStartFrom = mDataModel.values[lastNotEmptyIndex];
        } else {
            mDataModel.unitStartFrom = 45;
        }
        mDataModel.unitStartFrom = (float) Math.ceil(mDataModel.unitStartFrom - 10.0);
        float unitStartFrom = mDataModel.unitStartFrom;
        if (unitStartFrom % 5 != 0) {
            if (unitStartFrom % 5 > 2.5f) {
                mDataModel.unitStartFrom = unitStartFrom - unitStartFrom % 5 + 5;
            } else {
                mDataModel.unitStartFrom = unitStartFrom - unitStartFrom % 5;
            }
        }
    }

    // 刷新图表
    final void reloadChart() {
        // Rebuilds the whole chart, including a new WeightChartBuilder and its listeners, rather
        // than updating the existing one.
        initChartView();
    }

    /**
     * 初始图表
     */
    private void initChartView() {
        // The observer stops when there is no model, no values or no line model. The previous
        // chart and the loading view are then left as they were.
        DisposableManager.subscribe(new SingleValueObservable<RCVDataModel>() {
            @Override
            protected RCVDataModel startOnNext() {
                return buildChartData();
            }
        }, new KeyedObserver<RCVDataModel>(TAG, "initChartView") {
            @Override
            public void onNext(RCVDataModel rcvDataModel) {
                if (rcvDataModel == null) {
                    return;
                }
                mDataModel = rcvDataModel;
                Logger2.warn(TAG, "mDataModel === " + (mDataModel.values == null));
                if (mDataModel.values == null) {
                    return;
                }
                mLineModel = WeightChartBuilder.buildLineModel(mDataModel);
                if (mLineModel == null) {
                    return;
                }
                mChartPresenter = new WeightChartBuilder(WeightAnalysisOneActivity.this, mChartView,
                                                         mLineModel);
                mChartPresenter.setMode(1);
                mChartPresenter.refresh();
                mChartPresenter.setValueSelectListener(new OnValueTouchListener2() {
                    @Override
                    public void onValueDeselected() {

                    }

                    @Override
                    public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                        //选择某一个具体的点
                        try {
                            // The point's x is used as the data index, except that a single-value
                            // chart shifts it down by one, so x 1 reads index 0. A negative index
                            // or an empty slot shows BMI 0.
                            int position = (int) pointValue.getX();
                            if (mDataModel.values.length == 1) {
                                position--;
                            }
                            float bmiValue = 0;
                            if (position >= 0) {
                                Float value = mDataModel.values[position];
                                if (!mDataModel.booleansEmpty[position]) {
                                    bmiValue = e1().getWeightManager().calculateBmi(value);
                                }
                            }
                            // Any exception here, such as an index beyond the arrays, is printed
                            // and the BMI view is left unchanged.
                            mBmiView.setBMI(bmiValue);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mChartPresenter.setSelectListener(new WeightChartBuilder.WeightSelectListener() {
                    @Override
                    public void onWeightSelected(int selectItemIndex, float weight) {
                        // A weight picked on the chart is written into the model at that index and
                        // marked non-empty. Then initLogic reloads the header and the empty state.
                        mDataModel.values[selectItemIndex] = weight;
                        mDataModel.booleansEmpty[selectItemIndex] = false;
                        float bmiValue = e1().getWeightManager().calculateBmi(weight);
                        mBmiView.setBMI(bmiValue);
                        initLogic();
                    }
                });


                // 根据新的mDataModel重新绘制图表范围
                refreshChartRange(false);
                // The range is fitted once before the viewport and gesture listeners are attached.
                bindChartScrollListener();
                bindViewportListener();

                // 更新BMI
                loadBmiValue();

                // Data exists at this point, so the empty panel is dismissed and the chart, its
                // header and the bottom container are shown, while the see-more views stay hidden.
                dismissEmpty();
                setChartVisibility(View.VISIBLE);
                setViewsVisibly(View.VISIBLE);
                setViewVisibly(View.VISIBLE, (View) WeightAnalysisOneActivity.this.findViewById(R.id.bottom_container));
                mSeeMoreText.setVisibility(View.GONE);
                mSeeMoreImage.setVisibility(View.GONE);

                hideLoadingView();
            }
        });
    }

    private void bindChartScrollListener() {
        // Each viewport change refits the vertical range without snapping. The unchanged-range
        // check in refreshChartRange keeps repeated calls from redrawing.
        mChartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport v) {
                Logger2.info(TAG, "onHorizontalScrolled.left === " + v.left);
                Logger2.info(TAG, "onHorizontalScrolled.top === " + v.top);
                Logger2.info(TAG, "onHorizontalScrolled.right === " + v.right);
                Logger2.info(TAG, "onHorizontalScrolled.bottom === " + v.bottom);
                refreshChartRange(false);
            }
        });

    }

    /**
     * Fits the chart's vertical range to the lowest and highest weights between the visible left
     * and right indices, clamped to the data. For example, a viewport from 2.3 to 8.3 over 10
     * values scans indices 2 to 9.
     */
    private void refreshChartRange(boolean resultZoom) {
        // Returns early until a chart model and a presenter with line data exist, for example
        // before the first load.
        if (mDataModel == null || mChartPresenter == null || mChartPresenter.chartView.getLineChartData() == null) {
            return;
        }
        Logger2.info(TAG, "=== 准备重新绘制前的left === " + mChartView.getCurrentViewport().left);
        Logger2.info(TAG, "=== 准备重新绘制前的right === " + mChartView.getCurrentViewport().right);
        // 获取当前的左边索引和右边索引
        int leftIndex = (int) Math.floor(mChartView.getCurrentViewport().left);
        int rightIndex = (int) Math.ceil(mChartView.getCurrentViewport().right);
        int dataCount = mDataModel.values.length;
        Logger2.info(TAG, "--------------------     dataCount === " + dataCount);
        // Clamping keeps a viewport that extends past either end of the data from indexing outside
        // the array.
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        if (rightIndex >= dataCount) {
            rightIndex = dataCount - 1;
        }
        Logger2.info(TAG, "==== 绘制后的left == " + leftIndex);
        Logger2.info(TAG, "==== 绘制后的right == " + rightIndex);
        // 根据区域计算当前可视区域的体重最大最小值
        float top = mDataModel.values[leftIndex];
        float bottom = mDataModel.values[leftIndex];
        // top and bottom both start at the left value, so a value above top can never also be
        // below bottom, and the else-if misses nothing.
        for (int i = leftIndex; i <= rightIndex; ++i) {
            float candidate = mDataModel.values[i];
            if (candidate > top) {
                top = candidate;
            } else if (candidate < bottom) {
                bottom = candidate;
            }
        }
        Logger2.info(TAG, "=== top === " + top);
        Logger2.info(TAG, "=== bottom === " + bottom);
        // The skip applies only when not snapping. The cached range is updated before the snapping
        // branch's own early returns.
        if (top == mTopValue && bottom == mBottomValue && !resultZoom) {
            Logger2.info(TAG, "==== 同样的top和bottom 不要做处理  重绘毕竟很耗资源的 =====");
            return;
        }

        mTopValue = top;
        mBottomValue = bottom;
        // Snapping rounds left to a whole index and shifts right by the same amount to keep the
        // width, so 2.3 to 8.3 becomes 2.0 to 8.0. It stops when right already sits on the last
        // index or left is already whole.
        if (resultZoom) {

            float right = mChartView.getCurrentViewport().right;
            int dataCount2 = mDataModel.values.length;
            float left = Math.round(mChartView.getCurrentViewport().left);
            if ((int) right == dataCount2 - 1) {
                return;
            }


            float leftDiff = left - mChartView.getCurrentViewport().left;
            if (leftDiff == 0) {
                return;
            }
            if (leftDiff < 0) {
                right = right - Math.abs(leftDiff);
            } else if (leftDiff > 0) {
                right = right + leftDiff;
            }
            Logger2.warn(TAG, "=== 即将拿去用的Left === " + left);
            Logger2.warn(TAG, "=== 即将拿去用的Right === " + right);
            mChartPresenter.applyViewport(left, top, right, bottom);
        } else {
            float left = mChartView.getCurrentViewport().left;
            float right = mChartView.getCurrentViewport().right;

            mChartPresenter.applyViewport(left, top, right, bottom);

        }
    }

    private void initAnalysisViews() {
        mWeightText = (TextView) findViewById(R.id.analy_weight_tv);
        mWeightKgText = (TextView) findViewById(R.id.analy_weight_kg_tv);
        mWeightTimeText = (TextView) findViewById(R.id.analy_weight_time_tv);
        mBmiTipText = (TextView) findViewById(R.id.analy_bmi_tip_tv);
        mBmiResultText = (TextView) findViewById(R.id.analy_bmi_result_tv);
        mPregnancyTipText = (TextView) findViewById(R.id.analy_yq_weight_tip_tv);
        mPregnancyWeightText = (TextView) findViewById(R.id.analy_yq_weight_tv);
        mSeeMoreText = (TextView) findViewById(R.id.seeMore_tv);
        mSeeMoreImage = (CustSizeAnalysisImageView) findViewById(R.id.seeMore_iv);

        // In the new mode the two tip labels get their alternate texts and the pregnancy tip gets
        // the padding. Otherwise only the BMI tip is padded.
        if (WeightManagerCalendar.isNewAnalysisEnabled()) {
            mBmiTipText.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_10));
            mPregnancyTipText.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_11));
            setTextViewPadding(mPregnancyTipText);
        } else {
            setTextViewPadding(mBmiTipText);
        }
    }

    /**
     * Requires the view's parent to be a RelativeLayout, because its layout params are cast. It
     * sets the width to wrap content and the right padding to 20dp in the new mode or 25dp
     * otherwise, keeping the other paddings.
     */
    private void setTextViewPadding(TextView view) {
        // 默认情况的布局宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        int padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 20);
        if (!WeightManagerCalendar.isNewAnalysisEnabled()) {
            padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 25);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    @Override
    public void onClick(final View v) {
        // Shared handler for the views registered in setListener. Each matched branch logs its
        // statistics event before acting.
        int id = v.getId();
        if (id == R.id.weight_analysis_land_tv) {
            StatisticsManager.recordEvent(this, "tzfx-hp");
            doIntent();
        } else if (id == R.id.ll_height) {// 设置身高
            StatisticsManager.recordEvent(this, "tzfx-sg");
            showHeightDialog(DEFAULT_FLAG);
        } else if (id == R.id.ll_weight_current) {// 当前体重
            StatisticsManager.recordEvent(this, "tzfx-dqtz");
            showWeightDialog(DEFAULT_FLAG);
        } else if (id == R.id.ll_weight_pb) {// 体重预测
            StatisticsManager.recordEvent(this, "tzfx-yqtz");
            showWeightDialogForPb(DEFAULT_FLAG);
        } else if (id == R.id.rl_chart_header) {// 图表header点击
        } else if (id == R.id.rl_weight_header// 点击标题栏的更多体重文案
                || id == R.id.weight_analysis_moreTV) {
            // The header link opens YQ_TIZHONG_ANALYSIS in pregnancy mode and TIZHONG_PATH
            // otherwise, each with its matching title.
            StatisticsManager.recordEvent(this, "tzfx-ljgd");
            String url = isPregnancyMode() ? CalendarApiUrl.YQ_TIZHONG_ANALYSIS.getUrl() : CalendarApiUrl.TIZHONG_PATH.getUrl();
            String title = isPregnancyMode() ? DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_13) : DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_12);
            WebViewLauncher.openWebPageWithTitle(this, url, title);
        }
    }


    /**
     * The dialog starts from the stored user height. Confirm does nothing if either part is blank.
     * Otherwise the parts are joined (165 and 5 give 165.5), and the height is saved, shown, and
     * the chart reloaded.
     */
    final void showHeightDialog(final int requestType) {
        try {
            float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
            Logger2.debug(TAG, "==== 默认值是" + userHeight);
            mHeightDialog = new HeightDialog(this, userHeight);
            // The dialog's left and right values are the integer and decimal parts of the height.
            mHeightDialog.setConfirmButton(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_14), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String num1 = mHeightDialog.getLeftValue();
                    String num2 = mHeightDialog.getRightValue();
                    if (StringUtil.isBlank(num1) || StringUtil.isBlank(num2)) {
                        return;
                    }
                    String str = num1 + "." + num2;
                    Float value = 0.0f;
                    try {
                        // A value that does not parse shows a toast and returns before the height
                        // is saved, the flag is set or the chart is reloaded.
                        value = Float.valueOf(str);
                        CalendarController2.getInstance().getConfigProvider().setUserHeight(value);
                        applyHeight("" + value, requestType);
                        mHeightUpdated = true;
                    } catch (NumberFormatException e) {
                        ToastUtils2.showToastResSafe(getApplicationContext(), R.string.invalid_body_height);
                        return;
                    }

                    reloadChart();
                    // ObjectWrapper(null) is posted for other EventBus subscribers once the chart
                    // reload has started.
                    EventBus.getDefault().post(new ObjectWrapper(null));

                }
            });
            mHeightDialog.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            mHeightDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        mProgressView.setOnClickListener(this);
        this.findViewById(R.id.weight_analysis_land_tv).setOnClickListener(this);
        mWeightCurrentLayout.setOnClickListener(this);
        mWeightPbLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        findViewById(R.id.rl_weight_header).setOnClickListener(this);
        findViewById(R.id.weight_analysis_moreTV).setOnClickListener(this);
        mChartHeader.setOnClickListener(this);
        // The BMI text and the pregnancy-weight text get their own listeners, which open whichever
        // input is still missing instead of going through onClick.
        mBmiResultText.setOnClickListener(new WeightClickListener(this));
        mPregnancyWeightText.setOnClickListener(new ReduceClickListener(this));// 孕期建议体重

        // In the old mode this listener does nothing.
        mPregnancyTipText.setOnClickListener(new ContactClickListener(this));

        mWeightScaleText.setOnClickListener(this);
    }

    /**
     * Counts the centre text up in 13 posted steps. Steps 0 to 11 show 21.75 plus step times size,
     * to one decimal, and the last step shows the BMI itself. For example, a BMI of 24.15 gives a
     * size of 0.2, so the values run 21.75, 21.95 … 23.95, then 24.15.
     */
    private void animateCircleText(final int i, final float bmi, final float size) {
        try {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (i >= 12) {
                        mCircleText.setText("" + bmi);
                    } else {
                        mCircleText.setText(UiDateHelper.formatOneDecimal(i * size + 21.75f));
                        animateCircleText(i + 1, bmi, size);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current chart model to the landscape screen under the extra "dataModel". It is
     * null until a chart has loaded.
     */
    @Override
    public void doIntent() {
        super.doIntent();
        Intent intent = new Intent(WeightAnalysisOneActivity.this, WeightAnalysisLandscapeActivity.class);
        intent.putExtra("dataModel", mDataModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Parses the BMI text loaded in the background, picks the progress drawable and text colour by
     * band, rotates the dial and animates the number. Any failure resets the dial and shows the
     * no-record text.
     */
    private void loadBmiValue() {

        DisposableManager.subscribe(new SingleValueObservable<String>() {

            @Override
            protected String startOnNext() {
                return e1().getWeightManager().getBmiValueText();
            }

        }, new KeyedObserver<String>(TAG, "setBMIValue") {

            @Override
            public void onNext(String result) {
                try {
                    // An empty or non-numeric result makes parseFloat throw, which the catch turns
                    // into the no-record state.
                    float bmi = Float.parseFloat(result);
                    mBmiView.setBMI(bmi);
                    float start = 0;
                    // The bands pick the value passed to rotateAnalysisProgress: below 18.5 gives
                    // 315, 18.5 to 23.9 gives 45, above 23.9 up to 26.9 gives 135, and above 26.9
                    // gives 225. For example, 25.0 uses 135 with the orange colour.
                    if (bmi < 18.5) {
                        start = 315;
                        mProgressView.setBackgroundResource(R.drawable.apkanlysis_tzps);
                        SkinManager2.getInstance().setTextColorRes(mCircleText, R.color.orange_bar_color);
                    } else if (bmi >= 18.5 && bmi <= 23.9) {
                        start = 45;
                        mProgressView.setBackgroundResource(R.drawable.apkanlysis_tzbz);
                        SkinManager2.getInstance().setTextColorRes(mCircleText, R.color.green_bar_color);
                    } else if (bmi > 23.9 && bmi <= 26.9) {
                        start = 135;
                        mProgressView.setBackgroundResource(R.drawable.apkanlysis_tzpp);
                        SkinManager2.getInstance().setTextColorRes(mCircleText, R.color.orange_bar_color);
                    } else if (bmi > 26.9) {
                        start = 225;
                        mProgressView.setBackgroundResource(R.drawable.apkanlysis_tzfp);
                        SkinManager2.getInstance().setTextColorRes(mCircleText, R.color.red_bar_color);
                    }
                    rotateAnalysisProgress(0, start, 1250);
                    // The step size spreads the count from 21.75 to the BMI over 12 steps. A BMI
                    // at or below 21.75 uses 1 instead.
                    float size = (bmi - 21.75f) / 12;
                    if (size <= 0) {
                        size = 1;
                    }
                    animateCircleText(0, bmi, size);
                } catch (Exception e) {
                    rotateAnalysisProgress(0, 0, 0);
                    SkinManager2.getInstance().setTextColorRes(mCircleText, R.color.black_b);
                    mCircleText.setText(getResources().getText(R.string.no_record_score));
                }

                // Runs after both the success path and the failure path, so the advice container
                // is filled either way.
                initHealthDevice();
            }
        });

    }

    /**
     * 更新头部状态
     */
    private void loadHeadTitle() {
        // Starts two independent loads. The status array fills the result texts and then starts
        // fillWeightAndHeight, even when the array is null or empty. The analysis model fills the
        // weight, BMI and footer.
        DisposableManager.subscribe(new SingleValueObservable<Object[]>() {
            @Override
            protected Object[] startOnNext() {
                return e1().getWeightManager().getWeightStatus();
            }
        }, new KeyedObserver<Object[]>(TAG, "setHeadTitle") {
            @Override
            public void onNext(Object[] obj) {
                // A null or empty status array leaves both texts unchanged.
                if (null != obj && obj.length > 0) {
                    // The result line is a fixed prefix followed by the status text, or a fallback
                    // string when the first element is null.
                    mPeriodResultText.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_1), (obj[0] == null ? DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_2) : obj[0].toString())));
                    if (obj.length > 1 && obj[1] != null) {
                        mPeriodResultDesc.setText(obj[1].toString());
                    }
                }

                //头部填上上次体重
                fillWeightAndHeight();
            }
        });

        DisposableManager.subscribe(new SingleValueObservable<AnalysisWeightModel>() {
            @Override
            protected AnalysisWeightModel startOnNext() {
                return e1().getWeightManager().getWeightAnalysisModel();
            }
        }, new KeyedObserver<AnalysisWeightModel>(TAG, "setNewHeadTitle") {
            @Override
            public void onNext(AnalysisWeightModel obj) {
                onPageRenderFinished();
                mWeightKgText.setVisibility(View.VISIBLE);
                mWeightTimeText.setVisibility(View.VISIBLE);
                mWeightText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
                // mWeightModel is assigned only here, before updateFooterState reads it in its
                // background task.
                mWeightModel = obj;
                mWeightText.setText(obj.getSubWeight());
                //更新时间
                if (TextUtils.isEmpty(obj.getBeforeCalendar())) {
                    // Without a recorded date, the kg label is hidden and a placeholder replaces
                    // the time.
                    mWeightKgText.setVisibility(View.GONE);
                    mWeightTimeText.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_3));
                } else {
                    mWeightTimeText.setText(obj.getBeforeCalendar());
                }
                obj.getSubWeight();
                //更新bmi
                mBmiResultText.setText(obj.getBmi());
                //更新孕期体重
                mPregnancyWeightText.setText(obj.getIdealWeight());
                mSeeMoreImage.setImageResource(R.drawable.record_weight_banner_suxing);
                // In the new mode, the BMI text set just above is replaced by the pregnancy weight
                // change.
                if (WeightManagerCalendar.isNewAnalysisEnabled()) {
                    //孕期时显示体重涨幅
                    mBmiResultText.setText(obj.getPregnancyWeightChange());
                }
                // The footer arrows depend on mWeightModel, so they are updated only after it has
                // been set above.
                updateFooterState();
            }
        });
    }

    /**
     * 功能描述：更新footer相应状态
     */
    private void updateFooterState() {
        // Computes two flags in the background: bools[0] drives the arrow on the BMI text and
        // bools[1] the arrow on the pregnancy-weight text. Each flag is true exactly when the tap
        // handler for that text would act. For the first text that handler is WeightClickListener.
        // For the second it is onAddWeightClick, which always acts in the old mode.
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean[] bools = new boolean[2];
                if (WeightManagerCalendar.isNewAnalysisEnabled()) {
                    if (!mWeightModel.isHasBeforPregnancyWeight() || !mWeightModel.isHasPregnancyWeight()) {
                        bools[0] = true;
                    } else {
                        bools[0] = false;
                    }
                    // && binds tighter than ||, so this is true when the height is missing or the
                    // pre-pregnancy weight is missing.
                    if (null != e1() && !e1().getWeightManager().hasHeight() || !mWeightModel.isHasBeforPregnancyWeight()) {
                        bools[1] = true;
                    } else {
                        bools[1] = false;
                    }
                } else {
                    if (null != e1() && (!e1().getWeightManager().hasHeight() || e1().getWeightManager().isRecordEmpty())) {
                        bools[0] = true;
                    } else {
                        bools[0] = false;
                    }
                    bools[1] = true;
                }
                return bools;
            }

            @Override
            public void onFinish(Object obj) {
                boolean[] bools = (boolean[]) obj;
                if (WeightManagerCalendar.isNewAnalysisEnabled()) {
                    if (bools[0]){
                        setArrowIcon(mBmiResultText,true);
                    }else{
                        setArrowIcon(mBmiResultText,false);
                    }

                    if (bools[1]){
                        setArrowIcon(mPregnancyWeightText,true);
                    }else{
                        setArrowIcon(mPregnancyWeightText,false);
                    }
                } else {
                    if (bools[0]){
                        setArrowIcon(mBmiResultText,true);
                    }else{
                        setArrowIcon(mBmiResultText,false);
                    }
                    setArrowIcon(mPregnancyWeightText,true);
                }
            }
        });

    }

    /**
     * 功能描述：初始化第一个区域的当前体重，上次体重以及身高
     */
    private void fillWeightAndHeight() {
        // 当前 上次
        DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel>() {
            @Override
            protected CalendarRecordModel startOnNext() {
                // Returns the latest weight record, or a blank model. onNext maps a model without
                // a calendar back to null.
                CalendarRecordModel recordModel = CalendarController2.getInstance().getCurrentRecordManager().findLatestWeightRecordFor(false);
                return recordModel == null ? new CalendarRecordModel() : recordModel;
            }
        }, new KeyedObserver<CalendarRecordModel>(TAG, "fillWeightAndHeight") {
            @Override
            public void onNext(CalendarRecordModel calendarRecordModel) {
                Logger2.warn(TAG, "==== 开始填充身高 ====");
                calendarRecordModel = calendarRecordModel.getmCalendar() == null ? null : calendarRecordModel;
                if (calendarRecordModel != null && calendarRecordModel.getmCalendar() != null) {
                    // Cloned so that later changes to mStartCalendar do not move the record's own
                    // calendar. In the new mode, the current ChartModel's start overrides it
                    // below.
                    mStartCalendar = (Calendar) calendarRecordModel.getmCalendar().clone();
                }
                // 填上上次的身高
                float hight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
                // A height of 0 or less shows "?".
                mHeightValue.setText(hight > 0 ? String.valueOf(hight) : "?");
                if (WeightManagerCalendar.isNewAnalysisEnabled()) {

                    mWeightPbLayout.setVisibility(View.VISIBLE);
                    mWeightTitle.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_4));
                    ChartModel currentRecord = CalendarController.getInstance().getWeightManager().getCurrentRecord();
                    if (null != currentRecord) {
                        // The new mode shows the durations of the current and next ChartModel
                        // rather than a weight.
                        mWeightValue.setText("" + currentRecord.getDuration());
                        if (null != currentRecord.mStartCalendar) {
                            mStartCalendar = (Calendar)currentRecord.mStartCalendar.clone();
                        }
                    } else {
                        mWeightValue.setText("?");
                    }
                    ChartModel nextRecord = CalendarController.getInstance().getWeightManager().getNextRecord();
                    mWeightTitlePb.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_5));
                    if (null != nextRecord) {
                        mWeightValuePb.setText("" + nextRecord.getDuration());
                    } else {
                        mWeightValuePb.setText("？");
                    }
                } else {
                    mWeightPbLayout.setVisibility(View.GONE);
                    mWeightTitle.setText(DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_6));
                    if (calendarRecordModel != null && calendarRecordModel.getmWeight() != null) {
                        String weights[] = calendarRecordModel.getWeight();
                        // The stored weight shows as its two parts joined by a dot, so 52 and 3
                        // show as 52.3. Any other shape shows a question mark.
                        if (weights == null
                                || weights.length != 2) {
                            mWeightValue.setText("？");
                        } else {
                            mWeightValue.setText(weights[0] + "." + weights[1]);
                        }
                    } else {
                        mWeightValue.setText("?");
                    }
                }

                // 设置面板显示
                updateEmptyView();
            }
        });
    }


    /**
     * 功能描述：相关记录为空，显示空视图
     */
    private void updateEmptyView() {
        DisposableManager.subscribe(new SingleValueObservable<ConcatModel>() {
            @Override
            protected ConcatModel startOnNext() {
                // Both values are read in the background, so the observer can decide the layout in
                // one pass. ConcatModel carries the type in data and the emptiness in otherData.
                int type = e1().getWeightManager().getTodayPosition();
                boolean isEmpty = e1().getWeightManager().isRecordEmpty();
                return new ConcatModel(0, type, isEmpty);
            }
        }, new KeyedObserver<ConcatModel>(TAG, "handleEmptyWHView") {
            @Override
            public void onNext(ConcatModel concatModel) {
                boolean isEmpty = (Boolean) concatModel.otherData;
                int type = (Integer) concatModel.data;
                // Height counts as empty only when it is exactly 0.
                boolean isHeightEmpty = Float.valueOf(CalendarController2.getInstance().getConfigProvider().getUserHeight()) == 0;

                //默认隐藏
                mSeeMoreText.setVisibility(View.GONE);
                mSeeMoreImage.setVisibility(View.GONE);

                // Missing height with no records, and missing height alone, both hide the chart
                // here. If records exist, initChartView below can show it again once its data
                // builds.
                if (isEmpty && isHeightEmpty) {
                    mAdviceContainer.setVisibility(View.GONE);
                    dismissEmpty();
                    setChartVisibility(View.GONE);
                } else if (isHeightEmpty) {
                    mAdviceContainer.setVisibility(View.GONE);
                    dismissEmpty();
                    setChartVisibility(View.GONE);
                } else if (isEmpty) {
                    initEmptyView();
                    mAdviceContainer.setVisibility(View.GONE);
                    setChartVisibility(View.GONE);
                } else {
                    dismissEmpty();
                    mAdviceContainer.setVisibility(View.GONE);
                    mSeeMoreText.setVisibility(View.GONE);
                    mSeeMoreImage.setVisibility(View.GONE);
                    setChartVisibility(View.VISIBLE);
                }

                // Empty state: the message is chosen from today's position, the chart and the
                // advice are hidden, the empty panel is inflated once and shown, and the loading
                // view is dismissed, because initChartView is not run.
                if (isEmpty) {
                    setEmptyViewMessage(type);
                    setChartVisibility(View.GONE);
                    initEmptyView();
                    showEmpty();
                    setViewsVisibly(View.GONE);
                    mAdviceContainer.setVisibility(View.GONE);
                    findViewById(R.id.id_divider_heath).setVisibility(View.GONE);
                    // The bottom container stays visible in the empty state, while the divider
                    // above the health advice is hidden.
                    findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
                    hideLoadingView();
                } else {
                    initChartView();
                }
            }
        });
    }

    /**
     * A nonzero today position always gets the weight tip. Position 0 gets the height tip only
     * when mEmptyType is -1.
     */
    public void setEmptyViewMessage(int type) {
        if (type != 0) {
            fillEmptyMessage(getString(R.string.empty_weight_tip));
        } else {
            fillEmptyMessage(mEmptyType == -1 ? getString(R.string.empty_height_tip) : getString(R.string.empty_weight_tip));
        }
    }

    /**
     * Only toggles the chart and its header.
     */
    public void setViewsVisibly(int visible) {
        setChartVisibility(visible);
    }

    private void setChartVisibility(int visibility) {
        mChartHeader.setVisibility(visibility);
        mChartView.setVisibility(visibility);
    }

    @Override
    public void disableCover(LinearLayout v) {
        super.disableCover(v);
        // Repeats the height-pick click from initUI when the screen was opened with the flag set.
        if (mShowHeightPick) {
            mHeightLayout.performClick();
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy. For status -402 it refreshes the stored
     * height and reruns initLogic; other statuses are ignored.
     */
    private ExtendOperationListener mCommendListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int status, Object object) {
            //刷新推荐
            if (status == -402) {
                e1().getWeightManager().refreshHeight();
                initLogic();
            }
        }
    };

    /**
     * On success, keeps the id and loads the icon into the see-more image. A failed event leaves
     * both unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommendIdEvent(CommendIdEvent event) {
        try {
            if (event.isSuccess) {
                CommendIdModel commendIdModel = event.data;
                mCommendId = commendIdModel.getId();
                ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), mSeeMoreImage, commendIdModel.getIcon(), new ImageOptions(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like onWeightChangeEvent below, it only reruns initLogic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightAnalysisReFreshEvent(WeightAnalysisRefreshEvent event) {
        initLogic();
    }

    /**
     * WeightSaveTask posts a FlagPair after a save, so receiving it here reloads the header, empty
     * state and chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair event) {
        initLogic();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added before the first loads start. initUI must run before initLogic,
        // because the observers write to the views it looks up.
        ExtendOperationDispatcher.getInstance().addListener(mCommendListener);
        initUI();
        initLogic();

    }

    /**
     * 获取控制器
     */
    final CalendarController e1() {
        // Lazily caches the CalendarController singleton. After onDestroy sets it to null, the
        // next call fetches it again.
        if (null == mController) {
            mController = CalendarController.getInstance();
        }

        return mController;
    }


    @Override
    public boolean isHaveData() {
        // True only once a chart model with at least one value has loaded.
        if (mDataModel != null && mDataModel.values != null && mDataModel.values.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows the text and refreshes the weight manager's height. For DEFAULT_FLAG it also reruns
     * initLogic, unless the text is empty or exactly "0".
     */
    private void applyHeight(String string, int requestType) {
        try {
            mHeightValue.setText("" + string);
            e1().getWeightManager().refreshHeight();
            if (requestType == DEFAULT_FLAG) {
                if (!StringUtils.isEmpty(string) && !string.equals("0")) {
                    initLogic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手势开始和结束时重新计算可视范围
     */
    private void bindViewportListener() {

        // Gesture start and end refit the range with snapping, so the viewport lands on whole
        // indices after a scroll.
        mChartView.getTouchHandler().setGestureListener(new ChartGestureListener() {

            @Override
            public void onScrollStart() {
                refreshChartRange(true);
            }

            @Override
            public void onScrollEnd() {
                refreshChartRange(true);
            }
        });
    }

    /**
     * 设置箭头
     */
    private void setArrowIcon(TextView tw, boolean isShow) {
        // Either shows an end-side arrow with 15dp padding, or clears all four compound drawables
        // and the padding.
        if (isShow) {
            tw.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.all_icon_arrow, 0);
            tw.setCompoundDrawablePadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 15));
        } else {
            tw.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tw.setCompoundDrawablePadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 0));
        }
    }

}
