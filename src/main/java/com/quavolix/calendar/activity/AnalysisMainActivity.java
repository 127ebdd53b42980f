/*
 * Builds the analysis screen: one helper per module is created, binds its views and then loads its
 * data. Each load reports back through a RankRefreshListener; on every sixth callback the activity
 * posts each module's current figures to the rank service and writes the returned descriptions
 * into the matching module headers. Around the modules it manages entry cards (a period cycle
 * report banner, pregnancy report entries and a birthday reminder card) whose visibility comes
 * from checks submitted through TaskGroupHelper. EventBus subscriptions reload all data or refresh
 * single modules when records change, and clicks pass through an AspectJ around-advice before the
 * static handleClick acts on the view id.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisEventController;
import com.quavolix.calendar.activity.main.AnalysisMainBabySympHelper;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.activity.main.AnalysisMainLactationHelper;
import com.quavolix.calendar.activity.main.AnalysisMainPeriodHelper;
import com.quavolix.calendar.activity.main.AnalysisMainSymptomHelper;
import com.quavolix.calendar.activity.main.AnalysisMainTempHelper;
import com.quavolix.calendar.activity.main.AnalysisMainWeightHelper;
import com.quavolix.calendar.activity.main.GrowthHelper;
import com.quavolix.calendar.activity.main.HabitHelper;
import com.quavolix.calendar.activity.main.LoveAnalysisHelper;
import com.quavolix.calendar.activity.main.SummaryCardHelper;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.report.PregnancyReportActivity;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.controller.AnalysisRecordController;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.http.CalendarHttpManager;
import com.quavolix.calendar.http.HttpCallback;
import com.quavolix.calendar.model.AnalysisRankModel;
import com.quavolix.calendar.procotol.IconfontProtocal;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.summary.controller.SummaryFeatureSwitch;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.quavolix.utils.ViewFinder;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import app.analysis.AnalysisPageView;
import app.AppContextHolder;
import calendar.period.LegacyResultCallback;
import app.event2.CodedEvent;
import app.event2.FlagPair;
import app.event2.LactationDataEvent;
import app.event2.ObjectHolder;
import app.event2.ObjectWrapper;
import summary.SummaryItem;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AnalysisPageView; titleBarCommon, getHandler and the layout hook used here come from
 * the inherited base class.
 */
public class AnalysisMainActivity extends AnalysisBaseActivity implements AnalysisPageView {
    /**
     * Key handed to DisposableManager.dispose in onDestroy, so subscriptions grouped under it end
     * with the screen.
     */
    public static final String OBSERVALE_KEY = "AnalysisMainActivity";
    /**
     * Static description of the onClick execution join point, built once in ajc$preClinit and
     * reused by every onClick to make a JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPointStaticPart;
    /**
     * Module ids matched against AnalysisRankModel.getId() in the rank response; TYPE_PERIOD is
     * also passed to chouchouHelper.refresh. TYPE_CHOUCHOU and TYPE_GROWTH have no branch in that
     * response switch.
     */
    public static final int TYPE_PERIOD = 1;
    public static final int TYPE_LOVE = 2;
    public static final int TYPE_WEIGHT = 3;
    public static final int TYPE_TEMP = 4;
    public static final int TYPE_SYM = 5;
    public static final int TYPE_HABIT = 6;
    public static final int TYPE_CHOUCHOU = 7;
    public static final int TYPE_LACTATION = 8;
    public static final int TYPE_GROWTH = 9;
    /**
     * Page root, set in initUI; the cycle report lookup and SummaryCardHelper both need it, so
     * initLogic has to run after initUI.
     */
    private LinearLayout rootView;

    //孕期相关
    private View tipLayout;
    /**
     * Set only when the plain pregnancy report stub is inflated; while null,
     * initPregnancyReportEntry inflates a stub instead of just showing the entry.
     */
    private View pregnancyReportEntry;

    /**
     * Birthday reminder card, inflated only when the background check says it should show; every
     * hide path null-checks it.
     */
    private View oldBirthdayLayout;

    /**
     * Set only in the guided two-button branch; handleClick null-checks it before clearing the
     * dot.
     */
    private View reportSeeRedDot;

    private View pregnancyGuideRedDot;

    private AnalysisMainPeriodHelper periodHelper;
    private AnalysisMainBabySympHelper chouchouHelper;
    private AnalysisMainSymptomHelper symptomHelper;
    private AnalysisMainWeightHelper weightHelper;
    private AnalysisMainTempHelper temperatureHelper;
    private LoveAnalysisHelper loveHelper;
    private HabitHelper habitHelper;
    private AnalysisMainLactationHelper lactationHelper;
    private GrowthHelper growthHelper;
    private SummaryCardHelper summaryTipHelper;
    /**
     * Counts RankRefreshListener callbacks; getAnalysisRank sends the rank request when it reaches
     * 6 and resets it to 0.
     */
    public int requestFromServerCount = 0;

    static {
        // Runs at class load, so clickJoinPointStaticPart exists before any onClick can use it.
        ajc$preClinit();
    }

    /**
     * 分析主界面
     *
     * @param context                 上下文
     * @param onAnalysisNotifyLitener 分析界面的更新监听事件
     */
    public static void enter(Context context, LegacyResultCallback onAnalysisNotifyLitener) {
        // Kept in a static field so the started activity can reach the listener; getNotifyIntent
        // clears it again.
        AnalysisMainActivity.onAnalysisNotifyLitener = onAnalysisNotifyLitener;
        Intent intent = new Intent();
        intent.setClass(context, AnalysisMainActivity.class);
        // NEW_TASK allows starting from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static LegacyResultCallback onAnalysisNotifyLitener;

    /**
     * 分析主界面的通知的Intent
     *
     * @Title: getNotifyIntent
     */
    public static Intent getNotifyIntent(Context context) {
        // Drops any listener left by an earlier enter call, so a screen opened through this intent
        // starts with none.
        onAnalysisNotifyLitener = null;
        Intent intent = new Intent();
        intent.setClass(context, AnalysisMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AnalysisMainActivity.java", AnalysisMainActivity.class);
        // Describes onClick(View view) as a public ("1" modifier flag) void method on this class,
        // with one View parameter.
        clickJoinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.AnalysisMainActivity",
                        "android.view.View", "view", "", "void"), 569);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes 50dp converted to pixels and the full display width to the base class, with zeros
        // for the last two arguments.
        setNoSwipeRange(DeviceUtils2.dpToPx(getApplicationContext(), 50), DeviceUtils2.getDisplayWidth(getApplicationContext()), 0, 0);
        // Order matters: helpers must exist before initUI binds their views, and initLogic needs
        // rootView and the bound views.
        initConfigHelper();
        initUI();
        initLogic();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analysis_main;
    }

    @Override
    public void initConfigHelper() {
        // Each helper receives this activity; several also get a literal 0, passed through
        // unchanged.
        periodHelper = new AnalysisMainPeriodHelper(this);
        symptomHelper = new AnalysisMainSymptomHelper(this, 0);
        habitHelper = new HabitHelper(this, 0);
        temperatureHelper = new AnalysisMainTempHelper(this);
        loveHelper = new LoveAnalysisHelper(this, 0);
        weightHelper = new AnalysisMainWeightHelper(this);
        lactationHelper = new AnalysisMainLactationHelper(this, 0);
        growthHelper = new GrowthHelper(this, 0);
        chouchouHelper = new AnalysisMainBabySympHelper(this, 0);
    }

    @Override
    public void initLogic() {
        // Entry views first, then the cycle report banner, the summary helper, and last the module
        // loads that feed the rank request.
        refreshEntryViews();
        loadPeriodCycleReportEntry();
        initSummaryHelper();
        initData();
    }

    private void refreshEntryViews() {
        // Hiding the tip first matters, because initPregnancyReportEntry hides both entries and
        // returns whenever tipLayout exists and is not GONE.
        hideTipLayout();
        initPregnancyReportEntry();
    }

    private void loadPeriodCycleReportEntry() {
        // onFinish treats its argument as the Boolean onExcute returned; only true sizes and shows
        // the banner, while false, a non-Boolean or an exception in onExcute (which yields false)
        // hides it.
        TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // 检查是否有周期记录
                    return PeriodCycleReportController.getInstance().hasEnoughPeriodRecordsFlag();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onFinish(Object obj) {
                try {
                    // Looks the image up inside rootView, also passing the banner's ViewStub id; a
                    // null result leaves nothing to show or hide.
                    View periodCycleReportEntryView = ViewFinder.getInstance().findView(rootView, R.id.vs_period_cycle_report, R.id.iv_period_cycle_report);
                    if (periodCycleReportEntryView != null) {
                        if (obj instanceof Boolean && (boolean) obj) {
                            //高度设为(屏幕宽度 - 32dp)的1/7
                            int length = (DeviceUtils2.getDisplayWidth(getApplicationContext()) - DeviceUtils2.dpToPx(getApplicationContext(), 32)) / 7;
                            View  view = periodCycleReportEntryView;
                            // Example: 1080px wide at 3x density, 32dp is 96px, so (1080 − 96) / 7
                            // = 140px after integer truncation. The cast requires the view's
                            // parent to be a FrameLayout.
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                            lp.height = length;
                            view.setLayoutParams(lp);
                            view.setVisibility(View.VISIBLE);
                            // handleClick has a branch for iv_period_cycle_report that opens the
                            // cycle report route.
                            view.setOnClickListener(AnalysisMainActivity.this);
                        } else {
                            periodCycleReportEntryView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载所有模块数据
     */
    private void initData() {
        // 初始化周期控制器
        periodHelper.loadData(new RankRefreshListener());
        // 初始化爱爱控制器
        loveHelper.loadAnalysisData(new RankRefreshListener());
        // 初始化体重控制器
        weightHelper.loadData(new RankRefreshListener());
        // 初始化体温模块
        temperatureHelper.loadTempData(new RankRefreshListener());
        // 初始化症状模块
        symptomHelper.loadSymptomData(new RankRefreshListener());
        // 初始化生活习惯控制器
        habitHelper.requestHabitData(new RankRefreshListener());
        //初始化成长模块
        growthHelper.refreshGrowthVisibility();
        //初始化couchou
        chouchouHelper.refresh(TYPE_PERIOD, new RankRefreshListener());
        // Eight RankRefreshListener instances are created per initData call; each onResult counts
        // toward the threshold in getAnalysisRank.
        lactationHelper.updateHeadVisibility(new RankRefreshListener());
        // Called once all loads have been requested, not after their callbacks arrive.
        onPageRenderFinished();
    }


    private void initSummaryHelper() {
        // Created once, only while the summary feature switch is on; otherwise summaryTipHelper
        // stays null and onSummaryCompleteEvent and onDestroy skip it.
        if (SummaryFeatureSwitch.SummaryControllerHolder.getInstance().isEnabled() &&
                summaryTipHelper == null) {
            summaryTipHelper = new SummaryCardHelper(rootView, this);
        }
    }


    /**
     * Shared callback for every module load; it ignores the result and only counts toward the rank
     * request.
     */
    class RankRefreshListener implements AnalysisMainBaseHelper.HelperCallback {

        @Override
        public void onResult(Object result) {
            getAnalysisRank();
        }
    }

    @Override
    public void getAnalysisRank() {
        // Pre-increment: calls one to five return early; the sixth makes the counter 6, fails the
        // test, resets it and sends one request. A seventh call starts a new count at 1.
        if (++requestFromServerCount < 6) {
            return;
        }
        requestFromServerCount = 0;
        // Values are read from the helpers' public fields as they stand at the sixth callback and
        // sent as strings.
        HashMap<String, String> params = new HashMap<String, String>();

        // 生理期
        params.put("menstruation_score", String.valueOf(periodHelper.score));

        // 爱爱频率
        params.put("love_times", String.valueOf(loveHelper.makeLoveCount));

        // 体重BMI
        params.put("weight_bmi", String.valueOf(weightHelper.bmiValue));

        // 体温
        params.put("body_temperature", String.valueOf(temperatureHelper.chartDuration));

        // 症状次数
        params.put("symptom_times", String.valueOf(symptomHelper.symptomCount));

        // 生活习惯
        params.put("habit_score", String.valueOf(habitHelper.score));

        //宝宝生日
        params.put("baby_birthday", DateUtil.formatTime(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay().getTimeInMillis(), "yyyy-MM-dd"));

        // Only onSuccess is overridden here, so a failed request leaves all hints as they were.
        CalendarHttpManager.getInstance().loadAnalysisRank(params, new HttpCallback<List<AnalysisRankModel>>() {
            @Override
            public void onSuccess(List<AnalysisRankModel> list) {
                // A null or empty list leaves every module's hint text unchanged.
                if (null == list || list.isEmpty()) {
                    return;
                }
                for (AnalysisRankModel rank : list) {
                    int type = rank.getId();
                    String desc = rank.getDesc();
                    // Period and symptom hints are written straight into the helpers' TextViews;
                    // love, temperature, habit and lactation go through setHelperText, which skips
                    // empty text. Ids 7, 9 and unknown ids fall through with no effect.
                    switch (type) {
                        case TYPE_PERIOD:
                            periodHelper.headerHintView.setText(desc);
                            break;
                        case TYPE_LOVE:
                            setHelperText(loveHelper, desc);
                            break;
                        case TYPE_WEIGHT:
                            // Weight rank text is dropped while the cycle manager reports
                            // isModeOne().
                            if (!CalendarController2.getInstance().getCycleManager().isModeOne()) {
                                weightHelper.habitHint.setText(desc);
                            }
                            break;
                        case TYPE_TEMP:
                            setHelperText(temperatureHelper, desc);
                            break;
                        case TYPE_SYM:
                            symptomHelper.hintView.setText(desc);
                            break;
                        case TYPE_HABIT:
                            setHelperText(habitHelper, desc);
                            break;
                        case TYPE_LACTATION:
                            setHelperText(lactationHelper, desc);
                            break;
                    }
                }
            }

        });
    }

    /**
     * Guards against a null helper, a null inner helper and an empty description, and logs any
     * exception so one module cannot stop the loop in onSuccess.
     */
    private void setHelperText(AnalysisMainBaseHelper helper, String desc) {
        try {
            if (helper != null && helper.helper != null && !StringUtils.isEmpty(desc)) {
                helper.helper.setRankDesc(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initPregnancyReportEntry() {
        try {
            // A visible tip layout takes precedence: both the report entry and the birthday card
            // are hidden and nothing else is checked.
            boolean isHideOldReportEntry = tipLayout == null || tipLayout.getVisibility() == View.GONE;
            if (!isHideOldReportEntry) {
                if (pregnancyReportEntry != null) {
                    pregnancyReportEntry.setVisibility(View.GONE);
                }
                if (oldBirthdayLayout != null) {
                    oldBirthdayLayout.setVisibility(View.GONE);
                }
                return;
            }
            // getMode() returning 2 enables the report entries, 0 enables the birthday check, and
            // any other value hides both.
            int pregnancyState = CalendarController2.getInstance().getCycleManager().getMode();
            if (pregnancyState == 2) {
                // The plain entry is reused once inflated instead of inflating its stub again.
                if (pregnancyReportEntry != null) {
                    pregnancyReportEntry.setVisibility(View.VISIBLE);
                } else {
                    // isOpenByGuide picks the two-button layout (see report and guide), each with
                    // its own red dot; otherwise the single-entry layout is inflated.
                    if (CalendarPrefs2.getInstance().isOpenByGuide()) {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_pregnancy_report_new_entry);
                        viewStub.setVisibility(View.VISIBLE);
                        reportSeeRedDot = findViewById(R.id.report_see_red_v);
                        pregnancyGuideRedDot = findViewById(R.id.v_pregnancy_guide_red_hot);
                        findViewById(R.id.report_see_btn).setOnClickListener(this);

                        findViewById(R.id.report_guide_btn).setOnClickListener(this);
                        // The report red dot is only shown here; clearing it happens in
                        // handleClick.
                        if (PregnancyReportPopupHelper.getInstance().hasRedPoint()) {
                            reportSeeRedDot.setVisibility(View.VISIBLE);
                        }
                        if (CalendarCacheController.getInstance().isPregnancyGuideRedHot()) {
                            pregnancyGuideRedDot.setVisibility(View.VISIBLE);
                        } else {
                            pregnancyGuideRedDot.setVisibility(View.GONE);
                        }
                    } else {
                        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_pregnancy_report_entry);
                        viewStub.setVisibility(View.VISIBLE);
                        pregnancyReportEntry = findViewById(R.id.tv_pregnancy_report_entry);
                        int color = SkinManager2.getInstance().getColor(R.color.red_f);
                        // Alpha 229 of 255 is about 90% opacity over the skin's red_f colour.
                        pregnancyReportEntry.setBackgroundColor(Color.argb(229, Color.red(color), Color.green(color), Color.blue(color)));
                        findViewById(R.id.tv_pregnancy_report_see).setOnClickListener(this);
                        pregnancyReportEntry.setOnClickListener(this);
                    }
                }
            } else {
                if (pregnancyReportEntry != null) {
                    pregnancyReportEntry.setVisibility(View.GONE);
                }
            }

            // The birthday check runs off the result of AnalysisRecordController.shouldShow; any
            // mode other than 0 hides the card.
            if (pregnancyState == 0) {
                TaskGroupHelper.submit(getApplicationContext(),
                        new TaskGroupHelper.TaskCallback() {

                            @Override
                            public Object onExcute() {
                                return AnalysisRecordController.getInstance().shouldShow();
                            }

                            @Override
                            public void onFinish(Object obj) {
                                // Unboxes directly, so the task has to return a Boolean.
                                boolean shouldShow = (boolean) obj;
                                if (shouldShow) {
                                    ViewStub viewStub = (ViewStub) findViewById(R.id.vs_old_birthday);
                                    viewStub.setVisibility(View.VISIBLE);
                                    // Logs action 1 (card shown); the -1 public type is ignored
                                    // for this action.
                                    recordAnalysisEvent(1, -1);
                                    oldBirthdayLayout = findViewById(R.id.rl_old_birthday);
                                    TextView tvTitle = (TextView) findViewById(R.id.tv_old_title);
                                    TextView tvSubTitle = (TextView) findViewById(R.id.tv_old_sub_title);
                                    findViewById(R.id.tv_old_close).setOnClickListener(AnalysisMainActivity.this);
                                    findViewById(R.id.tv_old_input).setOnClickListener(AnalysisMainActivity.this);
                                    // Before the dialog flag is set the card uses strings 1 and 2
                                    // with key jfx_ccydnltx_gb; afterwards strings 3 and 4 with
                                    // jfx_ecydnltx_gb. Value 1 marks a display; handleClick sends
                                    // 2 on close.
                                    if (!CalendarPrefs.getInstance().isHasBirthdayDialog()) {
                                        tvTitle.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainActivity_string_1));
                                        tvSubTitle.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainActivity_string_2));
                                        AnalysisEventController.getInstance().recordGaEvent("jfx_ccydnltx_gb", 1);
                                    } else {
                                        tvTitle.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainActivity_string_3));
                                        tvSubTitle.setText(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainActivity_string_4));
                                        AnalysisEventController.getInstance().recordGaEvent("jfx_ecydnltx_gb", 1);
                                    }
                                } else {
                                    // A false result hides a card left from an earlier check.
                                    if (oldBirthdayLayout != null) {
                                        oldBirthdayLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
            } else {
                if (oldBirthdayLayout != null) {
                    oldBirthdayLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTipLayout() {
        if (tipLayout == null) {
            View view = ((ViewStub) findViewById(R.id.vs_analy_tip)).inflate();
            tipLayout = view.findViewById(R.id.id_tip_layout);
            TextView arrowView = (TextView) view.findViewById(R.id.id_iconfont_arrow);
            ProtocolInterpreter.getDefault().create(IconfontProtocal.class).setIconfontByString(arrowView);
            tipLayout.setOnClickListener(this);
        }
    }

    private void hideTipLayout() {
        // isShown() is false when the tip or an ancestor is hidden or detached, so only a
        // displayed tip is hidden.
        if (tipLayout != null && tipLayout.isShown()) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void hideOldBirthdayLayout() {
        if(oldBirthdayLayout != null){
            oldBirthdayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.analyis));
        rootView = (LinearLayout) findViewById(R.id.root_view_analysis);
        hideOldBirthdayLayout();
        // 生理期
        periodHelper.bindViews();
        // 症状
        symptomHelper.initViews();
        // 生活习惯
        habitHelper.initViews();
        // 体温
        temperatureHelper.findViews();
        // 体重
        weightHelper.initViews();
        // 爱爱
        loveHelper.initViews();
        // Lactation, chouchou and growth helpers bind their views like the others; all must run
        // before initLogic loads data into them.
        lactationHelper.bindViews();
        chouchouHelper.initViews();
        growthHelper.initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBirthDayChangeEvent(BirthDayChangeEvent event) {
        TaskGroupHelper.submit(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return AnalysisRecordController.getInstance().shouldShow();
            }

            @Override
            public void onFinish(Object obj) {
                // Only hides the card when the check turns false; showing it happens only in
                // initPregnancyReportEntry.
                if (!(Boolean) obj && oldBirthdayLayout != null) {
                    oldBirthdayLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightChangeEvent(ObjectWrapper objectWrapper) {
        // Reloads all modules 50ms later through the base class handler instead of inline; the
        // reload adds eight new callbacks to the rank counter.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },50);
    }

    /**
     * 青少年模式变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        if (loveHelper != null) {
            loveHelper.updateJuvenileVisibility();
        }
    }

    /**
     * 记录爱爱记录后的回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(CodedEvent event) {
        try {
            // Only code 1007 redraws the love module; other codes are ignored and any exception is
            // logged.
            if (event.code == 1007) {
                loveHelper.showData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 体重变更后的回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair event) {
        // A full reload, not just the weight module, so rank figures are recomputed too.
        initData();
    }

    /**
     * 体温的各种操作后的回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemperatureChangeEvent(ObjectHolder event) {
        initData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(LactationDataEvent event) {
        // Only type 2 reloads the lactation header; other types are ignored.
        if (event.type == 2) {
            if (lactationHelper != null) {
                lactationHelper.loadHeadStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes subscriptions under OBSERVALE_KEY and cancels requests tagged "rank" before the
        // activity is torn down.
        DisposableManager.getInstance().dispose(OBSERVALE_KEY);
        CalendarHttpManager.getInstance().cancelRequest("rank");
        if (temperatureHelper != null) {
            temperatureHelper.unregisterEventBus();
        }
        super.onDestroy();
        if (growthHelper != null) {
            growthHelper.unregisterEventBus();
        }
        if (summaryTipHelper != null) {
            summaryTipHelper.releaseActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSummaryCompleteEvent(SummaryItem event) {
        if (summaryTipHelper != null) {
            summaryTipHelper.onRefresh(event);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Builds a JoinPoint for this click and hands a closure holding {activity, view,
            // joinPoint} to AspectJFix.aroundClick; those are the three values, in order, that
            // handleClick takes.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPointStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] closureArgs = {this, view, joinPoint};
            aspect.aroundClick(new AnalysisMainClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow rethrows whatever the advice threw, checked or not, without onClick
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static, so the activity arrives as a parameter; the view id selects the action and ids with
     * no branch do nothing.
     */
    static final void handleClick(final AnalysisMainActivity activity, View view, final JoinPoint joinPoint) {
        int id = view.getId();
        // Leaving through the tip clears the show-to-calendar flag, closes this screen, then
        // dispatches operation -202 with an empty argument.
        if (id == R.id.id_tip_layout) {
            CalendarController.getInstance().setShowToCalendar(false);
            activity.finish();
            ExtendOperationDispatcher.getInstance().dispatch(-202, "");
        } else if (id == R.id.tv_pregnancy_report_entry ||
                view.getId() == R.id.tv_pregnancy_report_see) {
            StatisticsManager.onEvent(activity.getApplicationContext(), "jkfx-bybg");
            PregnancyReportActivity.enterActivity();
        } else if (id == R.id.report_see_btn) {
            // The red dot is cleared both in PregnancyReportPopupHelper and on screen; the report
            // opens even when the dot view was never created.
            if (activity.reportSeeRedDot != null) {
                PregnancyReportPopupHelper.getInstance().clearRedPoint();
                activity.reportSeeRedDot.setVisibility(View.GONE);
            }
            PregnancyReportActivity.enterActivity();
            StatisticsManager.onEvent(AppContextHolder.getContext(), "bybg_dj");
        } else if (id == R.id.report_guide_btn) {
            // Clears the guide red dot in the cache only if it is showing, then opens the guide
            // page through PrePregnancyWebTask.
            if (activity.pregnancyGuideRedDot != null && activity.pregnancyGuideRedDot.getVisibility() == View.VISIBLE) {
                // 设置缓存
                activity.pregnancyGuideRedDot.setVisibility(View.GONE);
                CalendarCacheController.getInstance().setPregnancyGuideRedHot(false);
            }
            TaskGroupHelper.submit(AppContextHolder.getContext(),
                    new PrePregnancyWebTask(activity));
        } else if (id == R.id.tv_old_close) {
            //【jfx】生日补录弹框 关闭
            if (CalendarPrefs.getInstance().isHasBirthdayDialog()) {
                // The close event uses value 2 under the key chosen for the display event; the
                // flag is read before setHasBirthdayDialog changes it.
                AnalysisEventController.getInstance().recordGaEvent("jfx_ecydnltx_gb", 2);
            } else {
                AnalysisEventController.getInstance().recordGaEvent("jfx_ccydnltx_gb", 2);
            }
            // From now on the card uses its second wording and key.
            CalendarPrefs.getInstance().setHasBirthdayDialog();
            if (activity.oldBirthdayLayout != null)
                activity.oldBirthdayLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_old_input) {
            // Picking a date hides the card and saves the birthday; see showBirthdayPicker.
            activity.showBirthdayPicker();
        } else if (id == R.id.iv_period_cycle_report) {
            //经期周期报告入口
            Router.getInstance().open("oblatia:///period/cycle/report");
        }
    }


    private void showBirthdayPicker() {
        String birthdayTime = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();
        // Defaults are 15 June 1990, since Calendar.MONTH is zero-based (5 = June); they stand
        // when no birthday is stored or parsing fails.
        int year = 1990;
        int month = 5;
        int day = 15;
        boolean bIsExistTime = !StringUtils.isEmpty(birthdayTime);
        if (bIsExistTime) {
            try {
                // A parse failure is logged and the defaults kept; the three fields are assigned
                // only after parsing succeeds, so they never mix.
                Calendar birthDay = (Calendar) Calendar.getInstance().clone();
                Date date = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", birthdayTime);
                birthDay.setTimeInMillis(date.getTime());
                year = birthDay.get(Calendar.YEAR);
                month = birthDay.get(Calendar.MONTH);
                day = birthDay.get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Initial picker date: the stored or default day, keeping the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        Calendar calendar2 = Calendar.getInstance();
        // The second calendar is 1 January 1900 and the third the current moment; both go to
        // DateDialog as given.
        calendar2.set(Calendar.YEAR, 1900);
        calendar2.set(Calendar.MONTH, 0);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);

        Calendar calendar3 = Calendar.getInstance();
        DateDialog dateDialog = new DateDialog(this, calendar, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainActivity_string_5),
                calendar2, calendar3) {

            @Override
            public void onScrollFinish(int year, int month, int day) {

            }

            @Override
            public void onSelectedResult(boolean result,
                                         int year, int month, int day) {
                // Only a true result hides the card and saves the date.
                if (result) {
                    try {
                        if (oldBirthdayLayout != null)
                            oldBirthdayLayout.setVisibility(View.GONE);
                        Calendar birthDay = Calendar.getInstance();
                        // The dialog reports months from 1, so subtracting 1 gives Calendar's
                        // zero-based month: picking 1990-06-15 yields month 5 and saves
                        // "1990-06-15".
                        month = month - 1;
                        birthDay.set(year, month, day);
                        String birthDayStr = DateFormatUtil.getFormatter().format("yyyy-MM-dd", birthDay);
                        // The birthday is saved before the config is synced, so the sync sends
                        // the new value. The dialog is then marked shown, so the card uses its
                        // second wording next time.
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(birthDayStr);
                        CalendarController2.getInstance().getConfigProvider().syncUserConfig();
                        CalendarPrefs.getInstance().setHasBirthdayDialog();
                        //1990 6 15
                        int publicType = (year == 1990 && month == 5 && day == 15) ? 1 : 2;
                        // publicType is 1 when the chosen date equals the default 15 June 1990
                        // (month 5 after conversion) and 2 for any other date.
                        recordAnalysisEvent(2, publicType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        dateDialog.show();
    }

    /**
     * Sends event jl_fx_txnl on the "/event" path; action 1 means the card was shown, 2 a birthday
     * was picked, and public_type is added only for action 2.
     */
    private void recordAnalysisEvent(int action, int publicType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "" + action);
        if (action == 2) {
            map.put("public_type", "" + publicType);
        }
        map.put("event", "jl_fx_txnl");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    /**
     * Relies on generic erasure: the cast to T does nothing at runtime, so any Throwable, checked
     * included, propagates unchanged and the declared RuntimeException is never returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
