/*
 * Lets the user enter the data for one identity mode. The mode comes from the int mode extra and
 * is compared everywhere against the normal, pregnancy-prepare, pregnancy and mother values that
 * CalendarRouterMainStub returns. onCreate reads the extras, restores any temporary period values
 * kept in FileStoreProxy, sets the title and shows the layout for the mode. Row clicks go to
 * onClick, which hands them to ClickAspect, and handleClick dispatches them by view id to one
 * picker at a time. Each picker callback stores its value in a field and then opens the dialog for
 * the next missing value. The go button runs saveAndCheck, which validates the mode's fields,
 * saves them through TaskGroupHelper and ends in finishSetup.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.quavolix.calendar.sync.SynchroController;
import api.endpoints.ApiEndpoint;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.controller.SeeyouNewUserController;
import com.velmefen.seeyou.ui.activity.main.guide.event.GuideCompleteEvent;
import com.velmefen.seeyou.ui.activity.main.model.PeriodSetAgeModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.mother_home.MotherHomeManager;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.dialog.bottom.BirthdayPickerDialog;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import event.AccountEvent;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.format.DateFormatter;
import com.oblatia.app.common.event.AnalyticsTracker;
import com.oblatia.app.common.support.PregnancySupport;
import com.oblatia.app.common.support.SupportProvider;
import com.oblatia.app.common.util.CalendarFormat;
import com.oblatia.app.common.util.OperationDispatcher;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.SimpleCallback;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtil;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 身份设置页面
 * </p>
 */
public class IntlIdentitySettingActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Values sent as the action by trackEvent; showPeriodPicker passes TYPE_EDIT after a birthday
     * is confirmed.
     */
    private static final int TYPE_CONFIRM = 1;
    private static final int TYPE_EDIT = 2;
    /**
     * int 身份类型
     */
    public static final String KEY_MODE = "mode";
    /**
     * These key texts are the same literals that the save/load helpers and onDestroy pass to
     * FileStoreProxy, so the two sides have to change together.
     */
    public static final String KEY_TMP_DURATION = "tmp_period_duration";
    public static final String KEY_TMP_CIRCLE = "tmp_period_circle";
    public static final String KEY_TMP_LATEST_PERIOD = "tmp_latest_period";
    private static final long CLICK_DELAY_MS = 500;

    private TextView periodCircleText,
            latestPeriodText,
            calcYuchanText,
            oldHintText,
            oldContentText,
            oldHintTextB,
            oldContentTextB,
            durationText,
            yuchanText,
            yuchanUnselectText,
            lastPeriodYuchanText,
            circleYuchanText,
            babyGenderText,
            babyOutText,
            goText;
    private LinearLayout normalPrepareLayout, pregnancyLayout, motherLayout;
    private RelativeLayout durationLayout,
            circleLayout,
            latestPeriodLayout,
            yuchanLayout,
            babyGenderLayout,
            babyOutLayout,
            oldPeriodLayout,
            oldPeriodLayoutB,
            calcYuchanLayout,
            lastPeriodYuchanLayout,
            circleYuchanLayout;

    private ImageView yuchanArrowImage;
    private View lineYuchanLast,
            lineYuchanCircle,
            emptyView;
    private ProtocolView protocolView;
    private TextView descText;
    private ScrollView scrollView;
    /**
     * Screen positions filled by the post in updateOldPeriodHint and read by scrollToDatePicker;
     * index 1 is the y coordinate. They stay {0, 0} until that post runs, and only the A-layout
     * branch schedules it.
     */
    private int[] oldPeriodLocation = new int[2];
    private int[] goLocation = new int[2];
    /**
     * Kept so showGenderDialog can dismiss an earlier wheel that is still showing before it opens
     * a new one.
     */
    private OneWheelDialog wheelDialog;

    private int mode;
    /**
     * -1 means not chosen yet. loadDurationDays and loadCircleDays default to it, updateModeViews
     * shows an empty row for it, and isDurationEmpty and isCircleEmpty treat it as missing.
     */
    private int durationDays;
    private int circleDays;
    /**
     * Birthday chosen in showPeriodPicker. pickerMonth is 1-based because it is passed as
     * pickerMonth - 1 to Calendar.set. pickerYear 0 means nothing was chosen, which also keeps
     * saveSettings from saving a birthday.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    /**
     * Same 252-day base that calculateYuchanDate adds as a literal.
     */
    private final int yuchanBaseDays = 252;

    /**
     * Null until a past date is picked or a stored one is restored in initData; picking a future
     * date resets it to null.
     */
    private Calendar lastPeriodDate = null;
    /**
     * Due date; assigned only in showPregnancyInfo and required by checkYuchanAndSave.
     */
    private Calendar yuchanDate = null;

    /**
     * Cycle length used for the due-date calculation, kept apart from circleDays; -1 until it is
     * chosen in showYuchanCircleDialog.
     */
    private int yuchanCircleDays = -1;

    /**
     * Cleared by handleClick when it opens a picker and set back 800 ms later, so further taps in
     * that window do not open a second picker.
     */
    boolean clickable = true;

    private int screenHeight;

    /**
     * Last-period date used only for the due-date calculation. In showYuchanPicker its initial
     * value falls back to lastPeriodDate.
     */
    private Calendar lastPeriodYuchanDate;

    /**
     * May be null. When present, isFirst selects the B hint layout, and isNewPicker sets the start
     * date and age check of the birthday picker.
     */
    private PeriodSetAgeModel ageModel;

    /**
     * Package-private so IntlIdentitySettingActivity$1 can set it after starting LoginActivity.
     * onCreate and refreshOnResume clear it, and onAccountEvent reads it.
     */
    boolean waitingAccountResult = false;

    /**
     * When true, the next finish() call leaves the activity open and resets the flag to false.
     */
    public static boolean isEnterSelf = false;

    /**
     * Replaced by every enterActivity call and invoked by finishSetup. Because it is static, it
     * stays set after this activity finishes, until the next enterActivity replaces it.
     */
    private static IdentityViewController.CloseListener sFinishCallback;
    private boolean noDefaultAnim;
    private boolean isFromGuide;

    /**
     * 进入本页面
     *
     * @param context
     * @param mode             身份类型
     * @param isFromGuidePage
     * @param finishCallback
     */
    public static void enterActivity(final Context context, final int mode, final boolean isFromGuidePage, IdentityViewController.CloseListener finishCallback) {
        // Stored before the activity starts so it is in place when finishSetup later reads it.
        sFinishCallback = finishCallback;
        Intent intent = new Intent();
        intent.setClass(context, IntlIdentitySettingActivity.class);
        // Required because context may not be an Activity, and a non-Activity context can only
        // start an activity with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_MODE, mode);
        // Read back as isFromGuide in readArguments; when true, finishSetup does not launch the
        // main activity.
        intent.putExtra("isFromYzj", isFromGuidePage);
        context.startActivity(intent);
    }

    @Override
    @Cost
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so bUseCustomAnimation is already set while the base class's
        // onCreate runs.
        loadIntent();
        super.onCreate(savedInstanceState);
        findViews();
        // Must come before setupTitle and updateModeViews: readArguments sets mode, and initData
        // sets the period values those methods display.
        initAll();
        setupTitle();
        updateModeViews();
        bindClickListeners();
        this.waitingAccountResult = false;
    }

    private void loadIntent() {
        Intent intent = getIntent();
        // Without an intent the animation flags keep their defaults.
        if (intent != null) {
            noDefaultAnim = intent.getBooleanExtra("isNotUseDefualtAnim", false);
            bUseCustomAnimation = noDefaultAnim;
        }
    }

    /**
     * When logged in, only initRightButton is called. When logged out, the right button shows the
     * login text and opens login through IntlIdentitySettingActivity$1. Exceptions are printed and
     * ignored. The method runs again on every resume and new intent, so the button follows login
     * changes made elsewhere.
     */
    private void refreshTitleBar() {
        try {
            if (UserController.getInstance().isLoggedIn(this)) {
                titleBarCommon.initRightButton();
                if (!UserController.getInstance().isLoggedIn(this)) {
                    titleBarCommon.getTvRight().setVisibility(View.GONE);
                }
            } else if (!UserController.getInstance().isLoggedIn(this)) {
                // 未登录时显示登录按钮
                titleBarCommon.initRightButton();
                titleBarCommon.getTvRight().setVisibility(View.VISIBLE);
                titleBarCommon.getTvRight().setText(R.string.login);
                // A new listener is attached on each refresh while the user is logged out.
                titleBarCommon.setRightClickListener(new IntlIdentitySettingActivity$1(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        // Each mode maps to a suffix from 1 to 4; an unknown mode falls back to the normal-mode
        // name.
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            return "IdentitySettingActivity_1";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            return "IdentitySettingActivity_2";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            return "IdentitySettingActivity_3";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            return "IdentitySettingActivity_4";
        } else {
            return "IdentitySettingActivity_1";
        }
    }

    /**
     * 初始化
     */
    private void initAll() {
        readArguments();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Dialogs, callbacks and the static handleClick use this field as the context, so it must
        // be set before any of them can run.
        this.activity = this;
        long latestPeriod = loadLatestPeriod();
        // 0 from loadLatestPeriod means nothing is stored; it becomes null so the row starts
        // empty.
        lastPeriodDate = (latestPeriod == 0) ? null : toCalendar(latestPeriod);
        circleDays = loadCircleDays();
        durationDays = loadDurationDays();
        // 2 is the value of the first gender option, so the wheel in showGenderDialog starts on
        // index 0.
        babyGender = 2;
        this.screenHeight = DeviceUtil.getScreenHeight(getApplicationContext());
        this.ageModel = SeeyouNewUserController.getInstance().getPeriodSetAgeModel();
    }

    private void readArguments() {
        try {
            // Without the extra the page runs in normal mode. If this throws before the
            // assignment, mode keeps its field default of 0 and isFromGuide stays false.
            mode = getIntent().getIntExtra(KEY_MODE, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL());
            isFromGuide = getIntent().getBooleanExtra("isFromYzj", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void findViews() {
        // Every lookup relies on the layout returned by getLayoutId; each cast fails if a view's
        // type in that layout changes.
        this.scrollView = (ScrollView) findViewById(R.id.scv_mode);
        normalPrepareLayout = (LinearLayout) findViewById(R.id.ll_mode_normal_and_prepare);
        pregnancyLayout = (LinearLayout) findViewById(R.id.ll_mode_pregnancy);
        motherLayout = (LinearLayout) findViewById(R.id.ll_mode_mother);
        durationLayout = (RelativeLayout) findViewById(R.id.rl_mode_period_duration);
        circleLayout = (RelativeLayout) findViewById(R.id.rl_mode_period_circle);
        latestPeriodLayout = (RelativeLayout) findViewById(R.id.rl_mode_latest_period);
        yuchanLayout = (RelativeLayout) findViewById(R.id.rl_mode_yuchan);
        babyGenderLayout = (RelativeLayout) findViewById(R.id.rl_mode_baby_gender);
        babyOutLayout = (RelativeLayout) findViewById(R.id.rl_mode_babyout);
        this.oldPeriodLayout = (RelativeLayout) findViewById(R.id.rl_old_period);
        this.oldHintText = (TextView) findViewById(R.id.tv_old_hint);
        this.oldContentText = (TextView) findViewById(R.id.tv_old_content);
        this.emptyView = findViewById(R.id.view_empty);
        this.oldPeriodLayoutB = (RelativeLayout) findViewById(R.id.rl_old_period_b);
        this.oldHintTextB = (TextView) findViewById(R.id.tv_old_hint_b);
        this.oldContentTextB = (TextView) findViewById(R.id.tv_old_content_b);
        durationText = (TextView) findViewById(R.id.tv_period_duration_content);
        periodCircleText = (TextView) findViewById(R.id.tv_period_circle_content);
        latestPeriodText = (TextView) findViewById(R.id.tv_mode_latest_period_content);
        calcYuchanText = (TextView) findViewById(R.id.tv_calc_yuchan);
        yuchanText = (TextView) findViewById(R.id.tv_mode_yuchan_content);
        this.yuchanUnselectText = (TextView) findViewById(R.id.tv_mode_yuchan_unselect);
        babyGenderText = (TextView) findViewById(R.id.tv_mode_baby_gender_content);
        babyOutText = (TextView) findViewById(R.id.tv_mode_babyout_content);
        goText = (TextView) findViewById(R.id.tv_go);
        protocolView = (ProtocolView) findViewById(R.id.pv_text_view);
        protocolView.setupDefaultText();
        calcYuchanLayout = (RelativeLayout) findViewById(R.id.rl_mode_pregnancy_calculate_yuchan);
        yuchanArrowImage = (ImageView) findViewById(R.id.iv_mode_pregnancy_arrow);
        lastPeriodYuchanLayout = (RelativeLayout) findViewById(R.id.rl_mode_pregnancy_last_period_yuchan);
        lastPeriodYuchanText = (TextView) findViewById(R.id.tv_mode_pregnancy_last_period_content_yuchan);
        circleYuchanLayout = (RelativeLayout) findViewById(R.id.rl_mode_period_circle_yuchan);
        circleYuchanText = (TextView) findViewById(R.id.tv_period_circle_content_yuchan);
        lineYuchanLast = findViewById(R.id.line_yuchan_last);
        lineYuchanCircle = findViewById(R.id.line_yuchan_circle);
    }

    private void setupTitle() {
        TitleBarCommon titleBarCommon = this.titleBarCommon;
        // Normal and prepare modes share one title. An unknown mode leaves the title unchanged,
        // but refreshTitleBar still runs.
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()
                || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            titleBarCommon.setTitle(R.string.period_set);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            titleBarCommon.setTitle(R.string.yuchanqi_set);
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            titleBarCommon.setTitle(R.string.mother_set);
        }
        refreshTitleBar();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; for a logged-out user the main screen is then closed as
        // well.
        super.onBackPressed();
        exitSeeyouActivities();
    }

    /**
     * 退出主页
     */
    private void exitSeeyouActivities() {
        try {
            // Only for logged-out users: every SeeyouActivity still held by the watcher is
            // finished and the app is marked as quitting.
            if (!UserController.getInstance().isLoggedIn(FrameworkContext.getContext())) {
                // 如果有首页将首页退出
                List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher()
                        .getActivities();
                if (activities != null && activities.size() > 0) {
                    for (int i = 0; i < activities.size(); i++) {
                        SoftReference<Activity> weakReference = activities.get(i);
                        // get() returns null once the referent is collected, and instanceof is
                        // false for null, so cleared entries are skipped.
                        if (weakReference != null && weakReference.get() instanceof SeeyouActivity) {
                            UserController.getInstance().setAppQuit(FrameworkContext.getContext(), true);
                            weakReference.get().finish();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateModeViews() {
        // Exactly one of the three mode layouts is made visible. Prepare mode reuses the normal
        // layout, and updateOldPeriodHint then adjusts the hint rows.
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()
                || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {//普通模式、备孕模式下显示
            normalPrepareLayout.setVisibility(View.VISIBLE);
            pregnancyLayout.setVisibility(View.GONE);
            motherLayout.setVisibility(View.GONE);
            updateOldPeriodHint();
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {//预产期
            normalPrepareLayout.setVisibility(View.GONE);
            pregnancyLayout.setVisibility(View.VISIBLE);
            motherLayout.setVisibility(View.GONE);
            // 根据是否已选择预产期切换显示
            if (yuchanDate == null) {
                yuchanText.setVisibility(View.GONE);
                yuchanUnselectText.setVisibility(View.VISIBLE);
            } else {
                yuchanText.setVisibility(View.VISIBLE);
                yuchanUnselectText.setVisibility(View.GONE);
            }
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {//妈妈模式下显示
            normalPrepareLayout.setVisibility(View.GONE);
            pregnancyLayout.setVisibility(View.GONE);
            motherLayout.setVisibility(View.VISIBLE);
        }
        // These rows are filled even when their layout is hidden. -1 or null gives empty text,
        // which the validators read as missing. For example, durationDays 5 shows 5 followed by
        // the unit string.
        latestPeriodText.setText(lastPeriodDate != null ? ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).convertLongToFormat(lastPeriodDate.getTimeInMillis(), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_3)) : "");
        durationText.setText(durationDays != -1 ? durationDays + FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_4) : "");
        periodCircleText.setText(circleDays != -1 ? circleDays + FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_4) : "");
        updateDescription();
    }

    /**
     * 更新页面底部说明
     */
    private void updateDescription() {
        try {
            // tv_des is looked up on first use, and the update is skipped if the layout has no
            // such view. Normal and prepare modes get the same text.
            if (this.descText == null) {
                this.descText = (TextView) findViewById(R.id.tv_des);
            }
            if (this.descText == null) {
                return;
            }
            if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
                this.descText.setText(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_5));
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                this.descText.setText(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_5));
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                this.descText.setText(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_6));
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
                this.descText.setText(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_7));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新普通模式下的提示栏，备孕模式不显示
     */
    private void updateOldPeriodHint() {
        // Prepare mode hides the A hint row. If ageModel.isFirst, the B row is shown; otherwise
        // the A row is shown.
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            this.oldHintText.setVisibility(View.GONE);
            this.oldPeriodLayout.setVisibility(View.GONE);
        } else if (this.ageModel != null && this.ageModel.isFirst()) {//使用B版布局
            this.oldHintTextB.setVisibility(View.VISIBLE);
            this.oldPeriodLayoutB.setVisibility(View.VISIBLE);
            String instruction = this.ageModel.getInstruction();
            this.oldHintTextB.setText(instruction);
        } else {
            this.oldHintText.setVisibility(View.VISIBLE);
            this.oldPeriodLayout.setVisibility(View.VISIBLE);
            String instruction = this.ageModel.getInstruction();
            this.oldHintText.setText(instruction);
            // Posting on emptyView delays the reads until the view is attached and laid out, so
            // getLocationOnScreen returns real coordinates for scrollToDatePicker.
            this.emptyView.post(new Runnable() {
                @Override
                public void run() {
                    oldPeriodLayout.getLocationOnScreen(oldPeriodLocation);
                    goText.getLocationOnScreen(goLocation);
                }
            });
        }
    }

    /**
     * 添加所有的点击事件监听器
     */
    private void bindClickListeners() {
        // Every row and both old-period layouts report to this activity's onClick; handleClick
        // then chooses the action by view id.
        durationLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        latestPeriodLayout.setOnClickListener(this);
        yuchanLayout.setOnClickListener(this);
        babyGenderLayout.setOnClickListener(this);
        babyOutLayout.setOnClickListener(this);
        goText.setOnClickListener(this);
        calcYuchanText.setOnClickListener(this);
        oldPeriodLayout.setOnClickListener(this);
        oldPeriodLayoutB.setOnClickListener(this);
        this.calcYuchanLayout.setOnClickListener(this);
        lastPeriodYuchanLayout.setOnClickListener(this);
        circleYuchanLayout.setOnClickListener(this);
    }

    static final void handleClick(final IntlIdentitySettingActivity activity, View view, JoinPoint joinPoint) {
        // Static, with the activity passed in explicitly. Picker rows check and clear clickable
        // first, so a second tap before the reset is ignored. tv_go and tv_calc_yuchan are not
        // guarded.
        int i = view.getId();
        if (i == R.id.rl_mode_latest_period) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showLastPeriodPicker();
                Map<String, String> map = new HashMap<String, String>();
                // Each picker row also reports a statistics event whose map value names the row.
                // The dialogs opened automatically from picker callbacks send the same events.
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_9));
                Statistics.onEvent(activity.activity, "jqsz-xm", map);
            }

        } else if (i == R.id.rl_mode_period_circle) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showCircleDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_10));
                Statistics.onEvent(activity.activity, "jqsz-xm", map);
            }

        } else if (i == R.id.rl_mode_period_duration) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showDurationDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_11));
                Statistics.onEvent(activity.activity, "jqsz-xm", map);
            }

        } else if (i == R.id.rl_mode_yuchan) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showYuchanDatePicker();
                Statistics.onEvent(activity.activity, "ycqsz-xm");
            }

        } else if (i == R.id.rl_mode_babyout) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showBirthdayPicker();
                Map<String, String> map = new HashMap<String, String>();
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_12));
                Statistics.onEvent(activity.activity, "lmsz-xm", map);
            }

        } else if (i == R.id.rl_mode_baby_gender) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showGenderDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_13));
                Statistics.onEvent(activity.activity, "lmsz-xm", map);
            }

        } else if (i == R.id.tv_go) {
            // saveAndCheck validates and saves for the current mode; trackSubmit then reports the
            // tap whether or not validation passed.
            activity.saveAndCheck();
            activity.trackSubmit();

        } else if (i == R.id.tv_calc_yuchan) {
            // Opens the due-date calculator page from ApiEndpoint.CALC_YUCHAN, titled by the web
            // page itself.
            WebViewActivity.enterActivity(activity.getApplicationContext(), WebViewParams.newBuilder().withUrl(ApiEndpoint.CALC_YUCHAN.getUrl()).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());

        } else if (i == R.id.rl_mode_pregnancy_calculate_yuchan) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.toggleYuchanDetails();
            }

        } else if (i == R.id.rl_mode_pregnancy_last_period_yuchan) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showYuchanPicker();
            }

        } else if (i == R.id.rl_mode_period_circle_yuchan) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.showYuchanCircleDialog();
            }

        } else if ((i == R.id.rl_old_period) || (i == R.id.rl_old_period_b)) {
            if (activity.clickable) {
                activity.clickable = false;
                activity.scrollToDatePicker();
            }

        }
        // 防止连续点击，延时后恢复可点击
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.clickable = true;
            }
        }, 800);
    }

    /**
     * Prepared once by the static initializer, before any onClick can pass it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart sClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IntlIdentitySettingActivity.java", IntlIdentitySettingActivity.class);
        sClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity", "android.view.View", "v", "", "void"), 571);
    }

    @Override
    public void onClick(View v) {
        try {
            // If AnnaReceiver takes the call over, it is told so and the click goes no further.
            // Otherwise ClickAspect.aroundClick gets a closure holding this activity, the view and
            // the join point.
            if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity", this, "onClick", new Object[]{v}, "V")) {
                AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity", this, "onClick", new Object[]{v}, "V");
                return;
            }
            JoinPoint joinPoint = Factory.makeJP(sClickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new IdentitySettingClickClosure(args).linkClosureAndJoinPoint(69648));
            // Reached only when aroundClick returns normally; any Throwable skips it and is
            // rethrown unchanged through rethrow$.
            AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity", this, "onClick", new Object[]{v}, "V");
        } catch (Throwable undeclared$0) {
            throw rethrow$(undeclared$0);
        }
    }

    /**
     * 上报【提交数据】点击
     */
    private void trackSubmit() {
        // Normal and prepare modes share one event id; an unknown mode reports nothing.
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()
                || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            Statistics.onEvent(this.activity, "jqsz-kssy");
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            Statistics.onEvent(this.activity, "ycqsz-kssy");
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            Statistics.onEvent(this.activity, "lmsz-kssy");
        }
    }

    /**
     * 点开/收起预产期附加的信息栏，显示经期数据
     */
    private void toggleYuchanDetails() {
        // yuchanExpanded starts false, so the first tap shows the last-period and cycle rows with
        // the down arrow, and the next tap hides them.
        if (yuchanExpanded) {
            yuchanArrowImage.setImageResource(R.drawable.all_icon_arrow);
            lineYuchanLast.setVisibility(View.GONE);
            lastPeriodYuchanLayout.setVisibility(View.GONE);
            lineYuchanCircle.setVisibility(View.GONE);
            circleYuchanLayout.setVisibility(View.GONE);
        } else {
            yuchanArrowImage.setImageResource(R.drawable.all_arrow_down);
            lineYuchanLast.setVisibility(View.VISIBLE);
            lastPeriodYuchanLayout.setVisibility(View.VISIBLE);
            lineYuchanCircle.setVisibility(View.VISIBLE);
            circleYuchanLayout.setVisibility(View.VISIBLE);
        }
        yuchanExpanded = !yuchanExpanded;
    }

    /**
     * 显示上次月经日期对话框
     */
    private void showLastPeriodPicker() {
        Calendar temp = Calendar.getInstance();
        int year;
        int month;
        int day;
        // Starts on the stored last period or on today. The dialog takes and returns 1-based
        // months, hence the +1 here and the -1 in the callback.
        if (lastPeriodDate != null) {
            temp = lastPeriodDate;
        }
        year = temp.get(Calendar.YEAR);
        month = temp.get(Calendar.MONTH) + 1;
        day = temp.get(Calendar.DAY_OF_MONTH);
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showDateDialog(activity, year, month, day, R.string.identify_title_last_period, false, false, new Callback() {
            @Override
            public Object call(Object... args) {
                // args holds the selected flag, then the year, the 1-based month and the day.
                Boolean isSelected = (Boolean) args[0];
                int year = (Integer) args[1];
                int month = (Integer) args[2];
                int day = (Integer) args[3];
                if (isSelected) {
                    // A fresh instance keeps the current time of day; only the date fields are
                    // replaced.
                    lastPeriodDate = (Calendar) Calendar.getInstance().clone();
                    lastPeriodDate.set(year, month - 1, day);
                    LogUtils.info("VelmefenActivity", "选择了日期：" + lastPeriodDate.getTime().toLocaleString());
                    trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_9));
                    // 不能选择未来日期
                    if (DateUtils.daysBetween(lastPeriodDate, Calendar.getInstance()) < 0) {
                        ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_14));
                        lastPeriodDate = null;
                        latestPeriodText.setText("");
                    } else {
                        latestPeriodText.setText(DateFormatter.getInstance().format(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_15), lastPeriodDate.getTime()));
                        // Stored under the temporary key that loadLatestPeriod reads and onDestroy
                        // removes.
                        saveLatestPeriod(lastPeriodDate.getTimeInMillis());
                        // Opens the dialog for the next missing value, duration first and then
                        // cycle. Example on a fresh page: last period, then the duration dialog,
                        // whose callback opens the cycle dialog. The cycle callback finds both
                        // values set and stops.
                        if (durationDays == -1) {
                            showDurationDialog();
                        } else if (circleDays == -1) {
                            showCircleDialog();
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * 展示预产期推算所用的末次月经选择对话框
     */
    private void showYuchanPicker() {
        // The selectable range runs from 280 days ago to today. The initial date prefers the
        // earlier due-date last period, then the normal last period, then today; clones keep the
        // picker from changing those fields.
        Calendar beforeYuchan = Calendar.getInstance();
        beforeYuchan.add(Calendar.DAY_OF_YEAR, -280);
        Calendar afterYuchan = Calendar.getInstance();
        Calendar chosenYearMonth = Calendar.getInstance();
        if (lastPeriodYuchanDate != null) {
            chosenYearMonth = (Calendar) lastPeriodYuchanDate.clone();
        } else if (lastPeriodDate != null) {
            chosenYearMonth = (Calendar) lastPeriodDate.clone();
        }

        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showHomeDateDialogStateNorMal(activity, FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_16), beforeYuchan, afterYuchan, chosenYearMonth, new Callback() {
            @Override
            public Object call(Object... objects) {
                // objects[1] is the chosen Calendar, stored as given.
                Boolean isSelected = (Boolean) objects[0];
                if (isSelected) {
                    lastPeriodYuchanDate = (Calendar) objects[1];
                    lastPeriodYuchanText.setText(DateFormatter.getInstance().format(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_15), lastPeriodYuchanDate.getTime()));
                    trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_17));
                    // Without a due-date cycle, the cycle dialog opens first and its callback
                    // computes the due date. With one, the due date is computed now and marked as
                    // calculated.
                    if (yuchanCircleDays == -1) {
                        showYuchanCircleDialog();
                    } else {
                        showPregnancyInfo(calculateYuchanDate(), true);
                    }
                }
                return null;
            }
        });
    }

    /**
     * @return 末次月经加上周期与252天，最多加294天，且不晚于今天起280天
     */
    private Calendar calculateYuchanDate() {
        // Both callers reach this only after lastPeriodYuchanDate and yuchanCircleDays are set.
        // The offset is cycle + 252 days, capped at 294: cycle 28 gives 280, while cycle 45 gives
        // 297, which is capped to 294.
        Calendar yc = (Calendar) lastPeriodYuchanDate.clone();
        if (yuchanCircleDays + 252 > 294) {
            yc.add(Calendar.DAY_OF_YEAR, 294);
        } else {
            yc.add(Calendar.DAY_OF_YEAR, yuchanCircleDays + 252);
        }
        // 添加临界点判断
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_YEAR, 280);
        // Example: last period today with cycle 35 gives today + 287. That is past the limit of
        // today + 280 named in the doc comment, so a copy of max is returned instead.
        return DateUtil.daysBetween(max, yc) > 0 ? (Calendar) max.clone() : yc;
    }

    /**
     * 留出空间滚动到底部后显示日期选择对话框
     */
    private void scrollToDatePicker() {
        // h is the y of the go button's bottom edge; remaining is the space between the old-period
        // row's bottom edge and the bottom of the screen.
        int h = goText.getHeight() + goLocation[1];
        int remaining = this.screenHeight - (oldPeriodLocation[1] + oldPeriodLayout.getHeight());
        // required is 260 dp converted to pixels for this device.
        int required = DeviceUtil.dip2px(getApplicationContext(), 260F);
        // The spacer grows only when space is short. Example: screen 1920 px, row bottom at 1500
        // (remaining 420), required 780, go bottom at 1700: height = 220 + 780 - 420 = 580.
        if (remaining < required) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            params.height = (screenHeight - h) + required - remaining;
            emptyView.requestLayout();
        }
        // Posted so the scroll and the picker run in a later main-thread message, after this click
        // handler returns and the resize request is queued.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                showPeriodPicker();
            }
        });
    }

    /**
     * 展示日期选择对话框
     */
    private void showPeriodPicker() {
        Calendar temp = Calendar.getInstance();// 今天
        // Start date: the previous pick; otherwise the fixed value below (month 0 is January) when
        // ageModel asks for the new picker; otherwise null, which leaves the default to
        // BirthdayPickerDialog.
        if (pickerYear > 0) {
            temp.set(pickerYear, pickerMonth - 1, pickerDay);
        } else {
            if (this.ageModel != null && this.ageModel.isNewPicker()) {
                temp.set(2020, 0, 1);
            } else {
                temp = null;
            }
        }
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(activity, temp) {
            @Override
            public void onScrollFinish(int year, int month, int day) {

            }

            @Override
            public void onSelectedResult(boolean okOrCancel, int year, int month, int day) {
                // Runs for OK and cancel alike: the spacer grown by scrollToDatePicker shrinks
                // back to 0 and the page scrolls back up.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                params.height = 0;
                emptyView.requestLayout();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });

                // On OK the pick is stored with a 1-based month and shown in both the A and B
                // rows. The dialog for the first missing value among duration, cycle and last
                // period opens next.
                if (okOrCancel) {
                    pickerYear = year;
                    pickerMonth = month;
                    pickerDay = day;
                    Calendar clock = Calendar.getInstance();
                    clock.set(pickerYear, pickerMonth - 1, pickerDay);
                    String text = DateFormatter.getInstance().format(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_15), clock);
                    oldContentText.setText(text);
                    oldContentTextB.setText(text);
                    if (durationDays == -1) {
                        showDurationDialog();
                    } else if (circleDays == -1) {
                        showCircleDialog();
                    } else if (lastPeriodDate == null) {
                        showLastPeriodPicker();
                    }
                    trackEvent(TYPE_EDIT, "jqszsr_qd");
                }
            }
        };
        dialog.setTitle(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_21));
        // The age check is turned on only together with the new picker.
        if (this.ageModel != null && this.ageModel.isNewPicker()) {
            dialog.setCheckAge(true);
        }
        dialog.show();
    }

    /**
     * 上报确认或编辑事件
     *
     * @param type
     * @param value
     */
    private void trackEvent(int type, String value) {
        try {
            // Sends action and event to GaController under /event; any exception is printed and
            // the event is dropped.
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", type);
            params.put("event", value);
            GaController.getInstance(FrameworkContext.getContext()).onEvent("/event", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示经期时长滚轮对话框
     */
    private void showDurationDialog() {
        // Opens on the current value, which is -1 when none is set; the third argument is false
        // here and true in both cycle dialogs.
        PeriodDialog picker = new PeriodDialog(activity, durationDays, false);
        picker.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$8", this, "onClick", new Object[]{dialog, new Integer(which)}, "V")) {
                    AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$8", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
                    return;
                }
                trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_11));
                // `which` is the chosen number of days. It is written to the text, the field, temp
                // storage and DataSaverPrefs.
                durationText.setText(which + FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_4));
                durationDays = which;
                saveDurationDays(which);
                DataSaverPrefs.getInstance(activity).setPeriodDuration(durationDays);
                // In mother mode a missing baby birthday is asked for first. Otherwise the next
                // dialog is the cycle, then the last period, and each automatic open sends the
                // same row event a manual tap would.
                if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER() && babyBirthday == null) {// 妈妈模式且未选择宝宝生日
                    showBirthdayPicker();
                } else {
                    if (circleDays == -1) {
                        showCircleDialog();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_10));
                        Statistics.onEvent(activity, "jqsz-xm", map);
                    } else if (lastPeriodDate == null) {
                        showLastPeriodPicker();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_9));
                        Statistics.onEvent(activity, "jqsz-xm", map);
                    }
                }
                AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$8", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
            }

        });
        picker.setCancelable(true);
        picker.setTitle(activity.getString(R.string.identify_title_duration));
        picker.show();
    }

    /**
     * 显示月经周期滚轮对话框
     */
    private void showCircleDialog() {
        // Same dialog type as for duration, opened in cycle form. After a pick, the last period is
        // asked for first and then the duration.
        PeriodDialog picker = new PeriodDialog(activity, circleDays, true);
        picker.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$9", this, "onClick", new Object[]{dialog, new Integer(which)}, "V")) {
                    AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$9", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
                    return;
                }
                trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_10));
                periodCircleText.setText(which + FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_4));
                circleDays = which;
                saveCircleDays(which);
                DataSaverPrefs.getInstance(activity).setPeriodCircle(circleDays);
                // As in the duration dialog, mother mode without a birthday goes to the birthday
                // picker instead.
                if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER() && babyBirthday == null) {
                    showBirthdayPicker();
                } else {
                    if (lastPeriodDate == null) {
                        showLastPeriodPicker();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_9));
                        Statistics.onEvent(activity, "jqsz-xm", map);
                    } else if (durationDays == -1) {
                        showDurationDialog();
                    }
                }
                AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$9", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
            }
        });
        picker.setCancelable(true);
        picker.setTitle(activity.getString(R.string.identify_title_circle));
        picker.show();
    }

    /**
     * 显示推算预产期用的月经周期
     */
    private void showYuchanCircleDialog() {
        // 优先使用已选的周期，否则使用普通模式的周期
        int ycc = yuchanCircleDays != -1 ? yuchanCircleDays : circleDays != -1 ? circleDays : -1;
        PeriodDialog picker = new PeriodDialog(activity, ycc, true);
        picker.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$10", this, "onClick", new Object[]{dialog, new Integer(which)}, "V")) {
                    AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$10", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
                    return;
                }
                // Only the due-date cycle changes here, not circleDays or the temporary key.
                // DataSaverPrefs gets the value only when the last period is also known, and that
                // case also yields the calculated due date.
                circleYuchanText.setText(which + FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_4));
                yuchanCircleDays = which;
                if (lastPeriodYuchanDate != null) {
                    DataSaverPrefs.getInstance(activity).setPeriodCircle(yuchanCircleDays);
                    showPregnancyInfo(calculateYuchanDate(), true);
                } else {
                    // Without a last period the picker opens next, and its callback finishes the
                    // calculation with the cycle just set.
                    showYuchanPicker();
                }
                AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$10", this, "onClick", new Object[]{dialog, new Integer(which)}, "V");
            }
        });
        picker.setCancelable(true);
        picker.setTitle(activity.getString(R.string.identify_title_circle));
        picker.show();
    }

    /**
     * 上报确认点击事件
     *
     * @param key
     */
    private void trackClick(String key) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), key);
        // jqsz-qd is the default for normal, prepare and any unknown mode; mother and pregnancy
        // modes override it.
        String statisticId = "jqsz-qd";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            statisticId = "lmsz-qd";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            statisticId = "ycqsz-qd";
        }
        Statistics.onEvent(getApplicationContext(), statisticId, map);
    }

    /**
     * Null until a non-future birthday is confirmed.
     */
    private Calendar babyBirthday = null;
    /**
     * 2 for the first gender option and 1 for the second; initData sets it to 2.
     */
    private int babyGender;

    /**
     * 展示宝宝生日选择对话框
     */
    private void showBirthdayPicker() {
        Calendar temp = Calendar.getInstance();// 今天
        // Starts on the chosen birthday or on today, converted to a 1-based month for the dialog.
        if (babyBirthday != null) {
            temp = babyBirthday;
        }
        int year = temp.get(Calendar.YEAR);
        int month = temp.get(Calendar.MONTH) + 1;// 月份从1开始
        int day = temp.get(Calendar.DAY_OF_MONTH);
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showDateDialog(activity, year, month, day, R.string.baby_birthday, false, 2000, 1, 1, new Callback() {
            @Override
            public Object call(Object... args) {
                Boolean isSelected = (Boolean) args[0];
                int year = (Integer) args[1];
                int month = (Integer) args[2];
                int day = (Integer) args[3];
                if (isSelected) {
                    trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_22));
                    babyBirthday = (Calendar) Calendar.getInstance().clone();
                    babyBirthday.set(year, month - 1, day);
                    LogUtils.info("VelmefenActivity", String.format("选择了日期：%s", babyBirthday.getTime().toLocaleString()));
                    // 不能选择未来日期
                    if (DateUtils.daysBetween(babyBirthday, Calendar.getInstance()) < 0) {
                        ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_14));
                        // Clearing both the field and the row text keeps checkBabyAndSave failing
                        // until a valid date is chosen.
                        babyBirthday = null;
                        babyOutText.setText("");
                    } else {
                        babyOutText.setText(DateFormatter.getInstance().format(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_15), babyBirthday.getTime()));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Built when the activity instance is created, from application resources. Index 0 maps to
     * babyGender 2 and index 1 to babyGender 1.
     */
    private final String[] genderOptions = new String[]{FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_1), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_2)};

    /**
     * 展示宝宝性别设置对话框
     */
    private void showGenderDialog() {
        WheelDialogData opts = new WheelDialogData();
        opts.setTitle(getString(R.string.baby_gender));
        opts.setItems(genderOptions);
        // Any value other than 2 preselects the second option.
        if (babyGender == 2) {
            opts.setSelectedIndex(0);
        } else {
            opts.setSelectedIndex(1);
        }
        // An earlier wheel still on screen is dismissed before the reference is replaced.
        if (wheelDialog != null && wheelDialog.isShowing()) {
            wheelDialog.dismiss();
        }
        wheelDialog = new OneWheelDialog(this, opts);
        wheelDialog.setConfirmListener(new WheelIndexListener() {
            @Override
            public void onIndexesSelected(Integer... args) {
                if (AnnaReceiver.onMethodEnter("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$12", this, "onClick", new Object[]{args}, "V")) {
                    AnnaReceiver.onIntercept("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$12", this, "onClick", new Object[]{args}, "V");
                    return;
                }
                trackClick(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_13));
                // args[0] is the chosen index, unboxed for the comparison.
                if (args[0] == 0) {
                    babyGender = 2;
                    babyGenderText.setText(genderOptions[0]);
                } else {
                    babyGender = 1;
                    babyGenderText.setText(genderOptions[1]);
                }
                // A birthday picker always follows a gender choice, even when a birthday is
                // already set.
                showBirthdayPicker();
                Map<String, String> map = new HashMap<String, String>();
                map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_12));
                Statistics.onEvent(activity, "lmsz-xm", map);
                AnnaReceiver.onMethodExit("com.velmefen.seeyou.ui.activity.main.identify.IntlIdentitySettingActivity$12", this, "onClick", new Object[]{args}, "V");
            }
        });
        wheelDialog.show();
    }

    /**
     * 展示孕期模式预产期选择对话框
     */
    private void showYuchanDatePicker() {
        // Allowed due dates run from 13 days ago to 280 days ahead; the picker opens on the
        // current due date or on today + 250 days.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DAY_OF_YEAR, -13);
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.DAY_OF_YEAR, 280);
        Calendar chosenYearMonth = Calendar.getInstance();
        if (yuchanDate == null) {
            chosenYearMonth.add(Calendar.DAY_OF_YEAR, 250);
        } else {
            chosenYearMonth.setTimeInMillis(yuchanDate.getTimeInMillis());
        }
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showHomeDateDialogStateNorMal(activity, FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_23), minCalendar, maxCalendar, chosenYearMonth, new Callback() {
            @Override
            public Object call(Object... args) {
                Boolean isSelected = (Boolean) args[0];
                Calendar time = (Calendar) args[1];
                if (isSelected) {
                    // Reports ycqsz-qd directly instead of through trackClick, with the due-date
                    // row as the value.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_8), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_24));
                    Statistics.onEvent(getApplicationContext(), "ycqsz-qd", map);
                    // false marks the date as picked directly, so checkYuchanAndSave uses the
                    // 28-day cycle instead of yuchanCircleDays.
                    showPregnancyInfo(time, false);
                }
                return null;
            }
        });
    }

    /**
     * 提交数据
     */
    private void saveAndCheck() {
        // A finishing activity saves nothing.
        if (isFinishing()) {
            return;
        }
        try {
            DataSaverPrefs util = DataSaverPrefs.getInstance(activity);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            PregnancySupport periodDO = SupportProvider.getPregnancySupport();
            // Prepare mode takes the normal path, and an unknown mode does nothing. Each branch
            // hands its save to TaskGroupHelper, and only the done callback run from onFinish
            // completes the setup.
            if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                checkLastPeriodAndSave(tracker, new SimpleCallback() {
                    @Override
                    public void call() {
                        onNormalDone();
                    }
                });
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
                checkBabyAndSave(tracker, new SimpleCallback() {
                    @Override
                    public void call() {
                        onMotherDone();
                    }
                });
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                checkYuchanAndSave(util, tracker, periodDO, new SimpleCallback() {
                    @Override
                    public void call() {
                        onPregnancyDone();
                    }
                });
            }
        } catch (Exception ex) {
            // An exception thrown while validating or scheduling is printed, and the main activity
            // is launched instead.
            ex.printStackTrace();
            SeeyouLauncher.startSeeyouActivity(FrameworkContext.getContext());
        }
    }

    /**
     * 普通模式与备孕模式完成后回调
     */
    private void onNormalDone() {
        finishSetup(false);
    }

    /**
     * 妈妈模式完成后回调
     */
    private void onMotherDone() {
        // Only mother mode passes true, which makes finishSetup call
        // MotherHomeManager.onMotherModeSet.
        finishSetup(true);
    }

    /**
     * 孕期模式完成后
     */
    private void onPregnancyDone() {
        finishSetup(false);
    }

    /**
     * 设置完成
     *
     * @param changeHome
     */
    private void finishSetup(boolean changeHome) {
        // Steps in order: sync the user, save false through DoorController, dispatch the user-info
        // notice, and start the main screen unless the page was opened from the guide. After that,
        // finish the page and call the static close callback.
        UserSyncManager.getInstance().syncUser();
        DoorController.getInstance().saveInstallDratevio(activity, false);
        notifyUserInfoChanged();
        if (!isFromGuide) {
            SeeyouLauncher.startSeeyouActivity(FrameworkContext.getContext());
        }
        // finish() only resets isEnterSelf while that flag is true; the remaining steps run either
        // way.
        activity.finish();
        // Read into a local so the null check and the call use the same reference.
        IdentityViewController.CloseListener finishCallback = sFinishCallback;
        if (finishCallback != null) {
            finishCallback.onClose();
        }
        if (changeHome) {
            MotherHomeManager.Companion.onMotherModeSet();
        }
        // The sync request and refresh events come after the close callback and the mother-home
        // update.
        SynchroController.getInstance().requestSync();
        postRefreshEvents();
    }

    /**
     * Called from onExcute in checkLastPeriodAndSave after validation, so durationDays, circleDays
     * and lastPeriodDate are all set.
     */
    private void saveSettings() {
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() && pickerYear > 0) {
            // Saved only in normal mode and only after a pick. The string has no zero padding:
            // month 3 and day 7 give "<year>-3-7".
            DataSaverPrefs.getInstance(activity).saveBirthday(pickerYear + "-" + pickerMonth + "-" + pickerDay);
        }
        DataSaverPrefs.getInstance(activity).setPeriodDuration(durationDays);
        DataSaverPrefs.getInstance(activity).setPeriodCircle(circleDays);
        addPeriod(lastPeriodDate);
    }

    private void checkLastPeriodAndSave(final AnalyticsTracker tracker, final SimpleCallback callback) {
        // Checks run in the order duration, cycle, last period; each shows its toast and stops at
        // the first gap. The last-period check needs both the field and its row text.
        if (isDurationEmpty()) {//经期
            ToastUtils2.showToastResource(activity, R.string.config_tips_circle);
        } else {
            if (isCircleEmpty()) {//周期
                ToastUtils2.showToastResource(activity, R.string.config_tips_duration);
            } else {//开始时间
                if (lastPeriodDate == null || "".equals(latestPeriodText.getText()
                        .toString())) {
                    ToastUtils2.showToastResource(activity, R.string.config_tips_zero);
                } else {
                    // 未勾选相关协议时中断
                    boolean protocalChecked = protocolView.checkAgreement();
                    if (protocalChecked) {
                        return;
                    }
                    // onExcute saves. onFinish updates flower state, reports the identity and
                    // records the mode, then runs the done callback last, so finishSetup runs only
                    // after the save.
                    TaskGroupHelper.addTaskWithIoMsg(this, true, "", new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            saveSettings();
                            return null;
                        }

                        @Override
                        public void onFinish(Object result) {
                            FlowerStateController.getInstance().calculateIfNeeded();
                            // CalendarFormat turns lastPeriodDate into the date string the tracker
                            // takes.
                            tracker.trackIdentity(activity, CalendarFormat.toDateString(lastPeriodDate), durationDays, circleDays, "", "");
                            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(mode, 3);
                            if (callback != null) {
                                callback.call();
                            }
                        }
                    });
                }
            }
        }
    }

    private void checkBabyAndSave(final AnalyticsTracker tracker, final SimpleCallback callback) {
        // The gender row text stays empty until a choice is made in showGenderDialog, so the
        // default babyGender alone does not pass this check.
        if ("".equals(babyGenderText.getText()
                .toString())) {
            ToastUtils2.showToastResource(activity, R.string.config_baby_gender_zero);
        } else {
            if (babyBirthday == null || "".equals(babyOutText.getText()
                    .toString())) {
                ToastUtils2.showToastResource(activity, R.string.config_babyout_zero);
            } else {
                // 未勾选相关协议时中断
                boolean protocalChecked = protocolView.checkAgreement();
                if (protocalChecked) {
                    return;
                }
                TaskGroupHelper.addTaskWithIoMsg(this, true, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        saveBabyInfo();
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(mode, 3);
                        // lastPeriodDate is optional in mother mode and is reported as an empty
                        // string when null.
                        tracker.trackIdentity(activity, lastPeriodDate != null ? CalendarFormat.toDateString(lastPeriodDate) : "", durationDays, circleDays, "", CalendarFormat.toDateString(babyBirthday));
                        if (callback != null) {
                            callback.call();
                        }
                    }
                });
            }
        }
    }

    private void checkYuchanAndSave(final DataSaverPrefs util, final AnalyticsTracker tracker, final PregnancySupport periodDO, final SimpleCallback callback) {
        if (yuchanDate == null || "".equals(yuchanText.getText()
                .toString())) {
            ToastUtils2.showToastResource(activity, R.string.config_yuchan_zero);
        } else {
            // 未勾选相关协议时中断
            boolean protocalChecked = protocolView.checkAgreement();
            if (protocalChecked) {
                return;
            }
            // Pregnancy mode fixes duration at 5. The cycle is the due-date cycle only when the
            // due date was calculated (yuchanCustomized), otherwise 28. Example: a due date picked
            // directly still saves 28, even if a cycle of 32 was chosen earlier.
            durationDays = 5;
            if (yuchanCircleDays != -1 && yuchanCustomized) {
                circleDays = yuchanCircleDays;
            } else {
                circleDays = 28;
            }
            TaskGroupHelper.addTaskWithIoMsg(this, true, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    util.setPeriodCircle(circleDays);
                    util.setPeriodDuration(durationDays);
                    // The stored period starts 280 days before the due date; with duration 5,
                    // addPeriod makes it cover that day and the next four.
                    Calendar conception = getConceptionDate(yuchanDate);
                    addPeriod(conception);
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY(), 3);
                    // openPregnancy gets an empty result callback; the start and due dates are
                    // then also stored through PregnancySupport.
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).openPregnancy(conception, yuchanDate, result -> { });
                    periodDO.setPregnancyStartTime(activity, conception);
                    periodDO.setPregnancyYuchanTimeCalendar(activity, yuchanDate);
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    // Duration and cycle are reported as 0 here, not the values just saved.
                    tracker.trackIdentity(activity, "", 0, 0, CalendarFormat.toDateString(yuchanDate), "");
                    SuggestReminderController.getInstance().refreshPregnancyReminder(activity);
                    if (callback != null) {
                        callback.call();
                    }
                }
            });
        }
    }

    /**
     * 保存宝宝信息
     */
    private void saveBabyInfo() {
        try {
            // A statistics event is sent when a current baby already exists. With no babies, or no
            // current one, a new checked baby is created; otherwise the current one is updated and
            // marked checked. Exceptions are caught here, so onFinish still runs.
            if (BabyInfoController.getInstance().getCurrentBaby() != null) {
                Statistics.onEvent(context, "ybbsj_tzsfxzy");
            }
            if (BabyInfoController.getInstance().getBabyList().isEmpty()) {
                createBabyInfo();
            } else {
                BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
                if (babyModel == null) {
                    createBabyInfo();
                } else {
                    babyModel.setBirthday(babyBirthday.getTimeInMillis());
                    babyModel.setGender(babyGender);
                    babyModel.setIsChecked(1);
                    BabyInfoController.getInstance().updateBabyLocal(babyModel);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 新建宝宝信息
     */
    private void createBabyInfo() {
        // Uses babyBirthday without a null check; checkBabyAndSave has already required it.
        BabyModel babyModel = BabyInfoController.getInstance().newBabyModel();
        babyModel.setGender(babyGender);
        babyModel.setBirthday(babyBirthday.getTimeInMillis());
        babyModel.setIsChecked(1);
        BabyInfoController.getInstance().saveBaby(babyModel);
    }

    /**
     * 发布刷新
     */
    private void postRefreshEvents() {
        // Both go to the default EventBus. The AccountEvent type here is 16, not the type 2 that
        // onAccountEvent reacts to.
        EventBus.getDefault().post(new GuideCompleteEvent());
        EventBus.getDefault().post(new AccountEvent(16));
    }

    /**
     * 根据预产期推算末次月经开始日期
     *
     * @param dueDate 预产期
     * @return 预产期前280天
     */
    private Calendar getConceptionDate(Calendar dueDate) {
        // Works on a clone so the caller's due date is left unchanged. Example: due date D gives D
        // minus 280 days, and Calendar.add also moves the year when that crosses a year boundary.
        Calendar conception = (Calendar) dueDate.clone();
        conception.add(Calendar.DAY_OF_YEAR, -280);
        return conception;
    }

    private void notifyUserInfoChanged() {
        try {
            // Posted to the UI thread; finishSetup calls this before finish(), while the activity
            // field is still set.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperationDispatcher.getInstance().dispatch(-40800, "");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDurationOrCircleEmpty() {
        return isDurationEmpty() || isCircleEmpty();
    }

    public boolean isDurationEmpty() {
        // Counts as missing if either the field is -1 or the row text is empty.
        return durationDays == -1 || "".equals(durationText.getText()
                .toString());
    }

    public boolean isCircleEmpty() {
        return "".equals(periodCircleText.getText()
                .toString()) || circleDays == -1;
    }

    private boolean yuchanExpanded = false;

    /**
     * True only when the due date came from last period plus cycle (showPregnancyInfo with
     * isCalculate); picking the due date directly sets it to false.
     */
    private boolean yuchanCustomized = false;

    /**
     * 显示预产期
     */
    private void showPregnancyInfo(Calendar yuchanDate, boolean isCalculate) {
        String timeStr = DateFormatter.getInstance().format(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_15), yuchanDate.getTime());
        // The pregnancy position is measured from 280 days before the due date. ret[0] and ret[1]
        // are shown with separate unit strings, and only ret[0] when ret[1] is 0.
        int[] ret = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getWeeksAndDaysOfPregnancy(getConceptionDate(yuchanDate));
        String prgText = ret[1] == 0 ? StringUtil.concat(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_25), ret[0], FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_26)) : StringUtil.concat(FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_25), ret[0], FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_27), ret[1], FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_28));

        yuchanText.setText(timeStr + prgText);
        yuchanText.setVisibility(View.VISIBLE);
        yuchanUnselectText.setVisibility(View.GONE);
        // The parameter shadows the field, so this. is needed to store the date.
        this.yuchanDate = yuchanDate;
        if (isCalculate) {
            yuchanCustomized = true;
            // A calculated date is also announced in a toast together with the formatted date.
            ToastUtils2.show(getApplicationContext(), FrameworkApplication.getApplication().getString(R.string.app_IntlIdentitySettingActivity_string_29) + timeStr);
        } else {
            yuchanCustomized = false;
        }
    }

    /**
     * 添加一个经期
     *
     * @param startTime
     */
    public void addPeriod(Calendar startTime) {
        // The end is start + durationDays - 1, an inclusive span: a start day S with duration 5
        // ends on S + 4. The clone keeps the caller's start unchanged.
        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.DAY_OF_YEAR, durationDays - 1);
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(startTime, endTime);
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(startTime)) {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
        }
    }

    /**
     * 是否是普通模式或备孕模式
     *
     * @return
     */
    private boolean isNormalMode() {
        return mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE();
    }

    /**
     * Set to this in initData and used as the context by dialogs, callbacks and the static
     * handleClick.
     */
    private IntlIdentitySettingActivity activity;

    private Calendar toCalendar(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar;
    }

    private void saveLatestPeriod(long date) {
        // Read back by loadLatestPeriod through getLong2 under the same key.
        FileStoreProxy.putLong("tmp_latest_period", date);
    }

    private long loadLatestPeriod() {
        // Presence is checked in the preferences named after getPrimaryTimestamp, or "default"
        // when that is not positive. Without the key, 0 is returned, which initData maps to no
        // date.
        Calendar nowTime = Calendar.getInstance();
        long userId = UserController.getInstance().getPrimaryTimestamp(this);
        String spFileName = userId > 0 ? Long.toString(userId) : "default";
        return FileStoreProxy.getPreferences(spFileName).contains("tmp_latest_period") ? FileStoreProxy.getLong2("tmp_latest_period", nowTime.getTimeInMillis()) : 0;
    }

    private void saveCircleDays(int circleDays) {
        FileStoreProxy.putInt("tmp_period_circle", circleDays);
    }

    private int loadCircleDays() {
        // -1 when nothing is stored, the not-chosen marker used throughout.
        return FileStoreProxy.getInt2("tmp_period_circle", -1);
    }

    private void saveDurationDays(int durationDays) {
        FileStoreProxy.putInt("tmp_period_duration", durationDays);
    }

    private int loadDurationDays() {
        return FileStoreProxy.getInt2("tmp_period_duration", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The temporary values last only while this activity lives. onDestroy also runs when the
        // activity is recreated, so a recreated page starts without them.
        FileStoreProxy.remove("tmp_latest_period");
        FileStoreProxy.remove("tmp_period_duration");
        FileStoreProxy.remove("tmp_period_circle");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identitiy_setting;
    }

    @Override
    public void updateSkin() {

    }

    @Override
    public void finish() {
        // While isEnterSelf is true, one finish request is skipped. The flag is reset either way,
        // so the next call finishes normally.
        if (!isEnterSelf) {
            super.finish();
        }
        isEnterSelf = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (UserController.getInstance().isLoggedIn(this)) {
            // For a logged-in user the back key returns true here without reaching
            // super.onKeyDown; other keys, and all keys for logged-out users, go to super.
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so mode and the other extras read in onCreate stay as they
        // were; only the title bar and the waiting flag are refreshed.
        refreshOnResume();
    }

    private void refreshOnResume() {
        // Because this clear runs on every resume, a login result finishes this page only if its
        // AccountEvent is delivered before the page resumes after LoginActivity.
        this.waitingAccountResult = false;
        refreshTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only a type 2 event while waiting finishes the page; the flag is cleared first, so a
        // repeated event does nothing.
        if (event.type == 2 && waitingAccountResult) {
            waitingAccountResult = false;
            finish();
        }
    }

    /**
     * Erasure leaves the cast unchecked, so onClick can rethrow any Throwable unchanged while the
     * declared return type lets it write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
