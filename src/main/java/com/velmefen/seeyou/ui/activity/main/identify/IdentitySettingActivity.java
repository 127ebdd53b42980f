/*
 * Collects the period, yuchan or baby details a user enters for an identity mode, then saves them
 * and closes the page. onCreate reads the mode from the intent and the half-filled values kept in
 * FileStoreProxy, shows the layout for that mode, and routes every row click through onClick to
 * onClickBody. Each picker dialog stores its value and opens the next still-missing one, with -1
 * or null marking an unset value. submit validates per mode and saves on a background task or
 * through baby creation; each success ends in finishWithResult, which syncs, notifies the static
 * close listener and posts events.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.controller.SeeyouNewUserController;
import com.velmefen.seeyou.ui.activity.main.model.PeriodSetAgeModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.mother_home.MotherHomeManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.dialog.bottom.BirthdayPickerDialog;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.velmefen.seeyou.ui.widget.ProtocolView;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.support.PregnancySupport;
import com.oblatia.app.common.support.SupportProvider;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import event.AccountEvent;
import api.endpoints.ApiEndpoint;
import app.AppContextHolder;
import event.IdentityChangeEvent;

/**
 * 身份设置页面
 */
public class IdentitySettingActivity extends TorneViaActivity implements
		View.OnClickListener {

	/**
	 * Intent extra holding the mode; getIntentData falls back to the router's NORMAL value when it
	 * is missing.
	 */
	public static final String KEY_MODE = "mode";

	private static final long DEFAULT_DELAY_MILLIS = 500L;

	/**
	 * Held statically: enterActivity stores it, finishWithResult calls it once after finishing the
	 * page, and onDestroy clears it. A later enterActivity call replaces the listener of any
	 * earlier instance.
	 */
	private static IdentityViewController.CloseListener sCloseListener = null;

	/**
	 * Keys under which the partly entered values are kept in FileStoreProxy as each dialog
	 * confirms, so initData can restore them when the page is opened again; duration and cycle
	 * read back as -1 when never saved.
	 */
	public static final String KEY_TMP_DURATION = "tmp_period_duration";
	public static final String KEY_TMP_CIRCLE= "tmp_period_circle";
	public static final String KEY_TMP_LATEST_PERIOD= "tmp_latest_period";
	/**
	 * One-based choice numbers for the gender wheel; showBabyGenderDialog subtracts 1 to get the
	 * wheel index, with the first choice standing for gender 2 and the second for gender 1.
	 */
	private static final int CHOICE_FIRST = 1;
	private static final int CHOICE_SECOND = 2;

    //声明点击事件切面对象
	private static JoinPoint.StaticPart JOIN_POINT_ON_CLICK;

	static {
		// Runs when the class loads, so JOIN_POINT_ON_CLICK exists before the first onClick builds
		// a join point from it.
		ajc$preClinit();
	}

	/**
	 * Points at this page itself. initData sets it, and the helper classes reach the page's fields
	 * and the Context for dialogs and statistics through it, so it must be set before any listener
	 * fires.
	 */
	IdentitySettingActivity activity;
    /**
     * Last period chosen in the yuchan calculator; null until showPregnancyLastPeriodDialog
     * confirms, and calcYuchanDate is only called once it is set.
     */
    private Calendar pregnancyLastPeriod;
	private ScrollView modeScrollView;
    private LinearLayout normalModeLayout, pregnancyModeLayout, motherModeLayout;
	private RelativeLayout periodDurationLayout,periodCircleLayout,latestPeriodLayout,yuchanLayout, babyGenderLayout, babyOutLayout, oldPeriodLayout, oldPeriodLayoutB;
	private TextView durationContentText, circleContentText, latestPeriodText, oldHintText, oldContentText, calcYuchanText, yuchanContentText, yuchanUnselectText, babyGenderText, babyOutText, goText, oldHintTextB, oldContentTextB;
	private ProtocolView protocolView;
    private boolean isFromYzj;
    /**
     * Kept so that a gender wheel still on screen is dismissed before showBabyGenderDialog opens
     * another.
     */
    private OneWheelDialog wheelDialog;

	/**
	 * emptyView acts as adjustable bottom padding for scrollToPicker; the two location arrays
	 * receive screen coordinates recorded by updateOldPeriodHint after layout and are read back in
	 * scrollToPicker.
	 */
	private View emptyView;
	private int screenHeight;
	private int[] oldPeriodLocation = new int[2];
	private int[] goLocation = new int[2];

    /**
     * Compared with the router's identify model values; a value matching none of them gets no
     * layout switch, no title, no submit action and page name IdentitySettingActivity_1.
     */
    int mode;

	/**
	 * -1 means not chosen yet, the default from loadTmpCircle and loadTmpDuration;
	 * refreshModeViews shows the unselect text for -1, and YuchanSubmitTask and BabySubmitRunnable
	 * read both fields directly.
	 */
	int circleDays, durationDays;
    /**
     * Date picked in showLatestPeriodPicker, month one-based; pickedYear 0 means nothing was
     * picked, which keeps savePeriodSettings from saving a birthday.
     */
    private int pickedYear, pickedMonth, pickedDay;

    /**
     * Added to the cycle length in calcYuchanDate, with the total capped at 294 days.
     */
    private final int periodOffset = 252;
    /**
     * Cycle length from the yuchan calculator, -1 until showPregnancyCircleDialog confirms.
     */
    private int pregnancyCircle = -1;

	private PeriodSetAgeModel ageModel; // 老数据弹窗相关

	// 预产期控件
	private ImageView arrowImage;
	private RelativeLayout calcYuchanLayout, lastPeriodYuchanLayout, circleYuchanLayout;
	private TextView lastPeriodYuchanText, circleYuchanText;
	private View circleLine, lastLine;
    /**
     * Click debounce flag: onClickBody clears it when a gated row opens something, and an
     * EnableClickRunnable sets it back 800 ms later.
     */
    boolean canClick = true;
	/**
	 * First day of the latest period; null means not chosen, and initData restores it from the
	 * saved timestamp.
	 */
	Calendar latestPeriodCalendar = null;

    //预产期
    Calendar yuchanCalendar = null;

    // 宝宝生日
	Calendar babyBirthdayCalendar = null;
	/**
	 * 2 for the first gender option, 1 for the second; initData starts at 2, and
	 * BabyModel.setGender receives this value.
	 */
	private int gender;
	/**
	 * Index order matters: index 0 is preselected and shown when gender is 2, index 1 when it is
	 * 1.
	 */
	private final String[] genderOptions = new String[]{
            DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_1),
            DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_2)};

    // 表示辅助计算预产期是否展开
	private boolean isYuchanExpanded = false;

	// 是否设置了预产期周期，如果设置了就是用用户设置的，否则用系统默认的
	private boolean isYuchanCircleSet = false;

	// 保存临时的周期
	private void saveTmpCircle(int circle) {
		FileStoreProxy.putInt(KEY_TMP_CIRCLE, circle);
	}
	// 保存临时的经期长度
	private void saveTmpDuration(int duration) {
		FileStoreProxy.putInt(KEY_TMP_DURATION, duration);
	}

	// 保存临时的最后一次经期
	private void saveTmpLatestPeriod(long time) {
		FileStoreProxy.putLong(KEY_TMP_LATEST_PERIOD, time);
	}


	private int loadTmpDuration() {
		// Returns -1 when nothing was saved, the same sentinel durationDays uses for unset.
		int v = FileStoreProxy.getInt2(KEY_TMP_DURATION, -1);
		return v;
	}
	private int loadTmpCircle() {
		int v = FileStoreProxy.getInt2(KEY_TMP_CIRCLE, -1);
		return v;
	}


	/**
	 * Runs as the last step of finishWithResult, after the page is finishing and the close
	 * listener has been notified.
	 */
	private void postEvents() {
		EventBus.getDefault().post(new IdentityChangeEvent());
		EventBus.getDefault().post(new AccountEvent(16));
	}


	/**
	 * Reads the saved latest-period timestamp, or 0 when none exists; initData turns 0 into a null
	 * calendar.
	 */
	private long loadLatestPeriod() {
		Calendar lpCalendar= Calendar.getInstance();
		long primaryTimestamp = UserController.getInstance().getPrimaryTimestamp(AppContextHolder.getContext());
		// The preferences file is named after the primary timestamp when it is positive, otherwise
		// "default"; only the presence of the key in that file is tested here.
		String fileName = primaryTimestamp > 0 ? String.valueOf(primaryTimestamp) : "default";
		boolean isLatestSet=FileStoreProxy.getPreferences(fileName).contains(KEY_TMP_LATEST_PERIOD);
		long timestamp = 0;
		if(isLatestSet) {
			timestamp = FileStoreProxy.getLong2(KEY_TMP_LATEST_PERIOD, lpCalendar.getTimeInMillis());
		}
		return timestamp;
	}


	private Calendar toCalendar(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return calendar;
	}

	/**
	 * Creates the static join point describing this class's onClick(View), built once and reused
	 * by every click.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("IdentitySettingActivity.java", IdentitySettingActivity.class);
		JOIN_POINT_ON_CLICK = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IdentitySettingActivity", "android.view.View", "v", "", "void"), 490);
	}

	/**
	 * Static entry point. It stores the close listener in sCloseListener and adds
	 * FLAG_ACTIVITY_NEW_TASK so the page can be started from a non-Activity context; isFromYzj
	 * true later stops finishWithResult from launching the main screen.
	 */
	public static void enterActivity(Context context, int mode, boolean isFromYzj, IdentityViewController.CloseListener listener) {
		sCloseListener = listener;
		Intent intent = new Intent();
		intent.setClass(context, IdentitySettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_MODE,mode);
		intent.putExtra("isFromYzj", isFromYzj);
		context.startActivity(intent);
	}

	// 是否为正常期或则备孕
	private boolean isNormalOrPrepare() {
		return mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE();
	}

	/**
	 * finishNormal and finishBaby pass false and finishMother passes true, so only the mother path
	 * calls MotherHomeManager.onMotherModeSet.
	 */
	private void finishNormal() {
        finishWithResult(false);
	}

	private void finishMother() {
        finishWithResult(true);
	}

	private void finishBaby() {
        finishWithResult(false);
	}

	/**
	 * 保存经期设置
	 * */
	private void savePeriodSettings() {
		// Runs inside submitNormal's background task after validation, so latestPeriodCalendar is
		// non-null here. A birthday is stored only in NORMAL mode and only when a date was picked,
		// as year-month-day without zero padding, so month 3 is written as 3, not 03.
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
			if (pickedYear > 0) {
				DataSaverPrefs.getInstance(activity).saveBirthday(
						pickedYear + "-" + pickedMonth + "-" + pickedDay);
			}
		}
		// Duration and cycle go to the account prefs; addPeriod then records the period from
		// latestPeriodCalendar using durationDays for its length.
		DataSaverPrefs.getInstance(activity).setAccountIntB(durationDays);
		DataSaverPrefs.getInstance(activity).setAccountIntA(circleDays);
		addPeriod(latestPeriodCalendar);
	}

	/**
	 * Shows exactly one of the three mode layouts, then fills the shared period texts, writing the
	 * unselect string for any value still null or -1, and finally updates the description.
	 */
	private void refreshModeViews() {
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
			normalModeLayout.setVisibility(View.VISIBLE);
			pregnancyModeLayout.setVisibility(View.GONE);
			motherModeLayout.setVisibility(View.GONE);

            // Only the normal/prepare layout carries the old-period hint rows.
            updateOldPeriodHint();

		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
			normalModeLayout.setVisibility(View.GONE);
			pregnancyModeLayout.setVisibility(View.VISIBLE);
			motherModeLayout.setVisibility(View.GONE);

            // Without a yuchan date the placeholder text is shown in place of the content text.
            if (yuchanCalendar == null) {
				yuchanContentText.setVisibility(View.GONE);
				yuchanUnselectText.setVisibility(View.VISIBLE);
			} else {
				yuchanContentText.setVisibility(View.VISIBLE);
				yuchanUnselectText.setVisibility(View.GONE);
			}

		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
			normalModeLayout.setVisibility(View.GONE);
			pregnancyModeLayout.setVisibility(View.GONE);
			motherModeLayout.setVisibility(View.VISIBLE);

		}

		latestPeriodText.setText(latestPeriodCalendar != null ?
				(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).convertLongToFormat(latestPeriodCalendar.getTimeInMillis(),
                        DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_3)))
				: getString(R.string.unselect));
		durationContentText.setText(durationDays != -1 ? UnitTextFormatter.Companion.formatUnit(durationDays) : getString(R.string.unselect));
		circleContentText.setText(circleDays != -1 ? UnitTextFormatter.Companion.formatUnit(circleDays) : getString(R.string.unselect));
		updateDescText();
	}

	private  TextView descText;
	/**
	 * Looks up tv_des lazily on the first call and returns quietly if the layout lacks it; NORMAL
	 * and PREGNANCY_PREPARE share one text, and any exception is only printed.
	 */
	private void updateDescText() {
		try {
			if (descText == null) {
				descText = findViewById(R.id.tv_des);
			}
			if (descText == null) {
				return;
			}
			if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
				descText.setText(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_5));
			} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
				descText.setText(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_5));
			} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
				descText.setText(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_6));
			} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
				descText.setText(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the title for the mode and gives the back button a BackClickListener carrying the
	 * mode's statistics code; an unmatched mode keeps the current title and passes an empty code.
	 */
	private void setupTitleBar() {
		TitleBarCommon titleBar = this.titleBarCommon;
        String statCode = "";
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
			titleBar.setTitleText(R.string.period_set);
            statCode = "jqsz-fh";
		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
			titleBar.setTitleText(R.string.yuchanqi_set);
            statCode = "ycqsz-fh";
		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
			titleBar.setTitleText(R.string.mother_set);
            statCode = "lmsz-fh";
		}
		titleBar.setLeftClickListener(new BackClickListener(IdentitySettingActivity.this, statCode));
	}

	/**
	 * Maps NORMAL, PREGNANCY_PREPARE, PREGNANCY_BABY and MOTHIER to suffixes 1 to 4; any other
	 * mode reports suffix 1.
	 */
	@Override
	public String getPageName() {
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
			return "IdentitySettingActivity_1";
		}else if(mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()){
            return "IdentitySettingActivity_2";
        }else if(mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()){
            return "IdentitySettingActivity_3";
        }else if(mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()){
            return "IdentitySettingActivity_4";
        }else {
			return "IdentitySettingActivity_1";
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_identitiy_setting;
	}


	/**
	 * Computes the yuchan date from the calculator inputs: last period plus cycle plus
	 * periodOffset, capped at 294 days, then limited to 280 days from today. With cycle 28 the sum
	 * is 280 and is added as is; with cycle 45 the sum is 297, above 294, so 294 days are added.
	 * Requires pregnancyLastPeriod non-null and pregnancyCircle set, which both callers ensure.
	 */
	private Calendar calcYuchanDate() {
		// Cloned so pregnancyLastPeriod itself is not moved.
		Calendar clone = (Calendar) pregnancyLastPeriod.clone();
		if(pregnancyCircle + periodOffset > 294) {
			clone.add(Calendar.DAY_OF_YEAR, 294);
		} else {
			clone.add(Calendar.DAY_OF_YEAR, pregnancyCircle + periodOffset);
		}

		// 当天
		Calendar today = Calendar.getInstance();
		// 以今天往后280天为界
		today.add(Calendar.DAY_OF_YEAR, 280);
		// A positive CalendarHelper.daysBetween from the 280-day bound to the result replaces the
		// result with a copy of the bound.
		int days = CalendarHelper.daysBetween(today, clone);
		if (days > 0) {
			clone = (Calendar) today.clone();
		}

		return clone;
	}

	@Cost
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Set before anything can finish the page, so a normal finish plays the custom transition;
	    // BackClickListener and onBackPressed clear it.
	    bUseCustomAnimation = true;
		// Order matters: views are looked up first, initLogic then reads the mode and saved
		// values, and only then can the title, the mode layout and the listeners be set up from
		// them.
		initView();
		initLogic();
		setupTitleBar();
		refreshModeViews();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Drops the static listener so it does not outlive the page; after a submit,
		// finishWithResult has already called it.
		sCloseListener = null;
		super.onDestroy();
	}

	private void initLogic() {
		getIntentData();
		initData();
	}


	private void getIntentData() {
		try {
			// Missing extras default to NORMAL mode and isFromYzj false; a failure reading them is
			// printed and leaves the fields unchanged.
			mode = getIntent().getIntExtra(KEY_MODE, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL());
            isFromYzj = getIntent().getBooleanExtra("isFromYzj", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		activity = this;

		// A stored timestamp of 0, meaning nothing saved, leaves latestPeriodCalendar null.
		long latestPeriod = loadLatestPeriod();
		latestPeriodCalendar = latestPeriod == 0? null :toCalendar(latestPeriod);
		circleDays = loadTmpCircle();
		durationDays = loadTmpDuration();
		// Default gender 2 matches the first wheel option.
		gender = 2;

		// Screen height in pixels, used by scrollToPicker to decide whether the picker fits below
		// the old-period row.
		screenHeight = DeviceUtils2.getDisplayHeight(getApplicationContext());

		ageModel = SeeyouNewUserController.getInstance().getPeriodSetAgeModel();
	}

	private void initView() {
		modeScrollView = findViewById(R.id.scv_mode);
		normalModeLayout = findViewById(R.id.ll_mode_normal_and_prepare);
		pregnancyModeLayout = findViewById(R.id.ll_mode_pregnancy);
		motherModeLayout = findViewById(R.id.ll_mode_mother);
		periodDurationLayout = findViewById(R.id.rl_mode_period_duration);
		periodCircleLayout = findViewById(R.id.rl_mode_period_circle);
		latestPeriodLayout = findViewById(R.id.rl_mode_latest_period);
		yuchanLayout = findViewById(R.id.rl_mode_yuchan);
		babyGenderLayout = findViewById(R.id.rl_mode_baby_gender);
		babyOutLayout = findViewById(R.id.rl_mode_babyout);
		oldPeriodLayout = findViewById(R.id.rl_old_period);
		oldHintText = findViewById(R.id.tv_old_hint);
		oldContentText  = findViewById(R.id.tv_old_content);
		emptyView = findViewById(R.id.view_empty);

        oldPeriodLayoutB = findViewById(R.id.rl_old_period_b);
        oldHintTextB = findViewById(R.id.tv_old_hint_b);
        oldContentTextB = findViewById(R.id.tv_old_content_b);

		durationContentText = findViewById(R.id.tv_period_duration_content);
		circleContentText = findViewById(R.id.tv_period_circle_content);
		latestPeriodText = findViewById(R.id.tv_mode_latest_period_content);
		calcYuchanText = findViewById(R.id.tv_calc_yuchan);
		yuchanContentText = findViewById(R.id.tv_mode_yuchan_content);
        yuchanUnselectText = findViewById(R.id.tv_mode_yuchan_unselect);
        babyGenderText = findViewById(R.id.tv_mode_baby_gender_content);
		babyOutText = findViewById(R.id.tv_mode_babyout_content);
		goText = findViewById(R.id.tv_go);

		protocolView = (ProtocolView) findViewById(R.id.pv_text_view);
		protocolView.setupDefaultText();

		// 预产期页面控件
		calcYuchanLayout = findViewById(R.id.rl_mode_pregnancy_calculate_yuchan);
		arrowImage = findViewById(R.id.iv_mode_pregnancy_arrow);
		lastPeriodYuchanLayout = findViewById(R.id.rl_mode_pregnancy_last_period_yuchan);
		lastPeriodYuchanText = findViewById(R.id.tv_mode_pregnancy_last_period_content_yuchan);
		circleYuchanLayout = findViewById(R.id.rl_mode_period_circle_yuchan);
		circleYuchanText = findViewById(R.id.tv_period_circle_content_yuchan);
		lastLine = findViewById(R.id.line_yuchan_last);
		circleLine = findViewById(R.id.line_yuchan_circle);
	}

	/**
	 * Every row, including both old-period rows and the three calculator rows, reports to this
	 * page's onClick, which dispatches on the view id.
	 */
	private void setListener() {
		periodDurationLayout.setOnClickListener(this);
		periodCircleLayout.setOnClickListener(this);
		latestPeriodLayout.setOnClickListener(this);
		yuchanLayout.setOnClickListener(this);
		babyGenderLayout.setOnClickListener(this);
		babyOutLayout.setOnClickListener(this);
		goText.setOnClickListener(this);
		calcYuchanText.setOnClickListener(this);
		oldPeriodLayout.setOnClickListener(this);
        oldPeriodLayoutB.setOnClickListener(this);

		calcYuchanLayout.setOnClickListener(this);
		lastPeriodYuchanLayout.setOnClickListener(this);
		circleYuchanLayout.setOnClickListener(this);
	}

	/**
	 * 经期长度是否为空
	 */
	public boolean isDurationEmpty() {
		// Treats the duration as missing when either the field holds -1 or the shown text is
		// empty.
		return durationDays == -1 || "".equals(durationContentText.getText().toString());
	}

	/**
	 * 周期长度是否为空
	 */
	public boolean isCircleEmpty() {
		return "".equals(circleContentText.getText().toString()) || circleDays == -1;
	}

	/**
	 * 周期长与经期长是否为空
	 */
	public boolean isDurationOrCircleEmpty() {
		return isDurationEmpty() || isCircleEmpty();
	}


	/**
	 * Stores a period starting on the given day and ending durationDays - 1 days later, both ends
	 * inclusive: with a duration of 5 the end is start + 4. If today falls inside that period, the
	 * end is marked as not set. Called from savePeriodSettings and, with durationDays forced to 5,
	 * from OpenPregnancyCallback.
	 */
	public void addPeriod(Calendar periodEditor) {
		// 保存数据
		Calendar endDate= (Calendar) periodEditor.clone();
		endDate.add(Calendar.DAY_OF_YEAR, durationDays - 1);
		ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(periodEditor, endDate);
	    boolean todayIsBetweenCurrentPeriod = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(periodEditor);
		if (todayIsBetweenCurrentPeriod) {
			ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
		}
	}

	/**
	 * Duration picker seeded with the current value. On confirm it stores the value in the field,
	 * the temp store and the account prefs, then opens the next missing item: the baby birthday in
	 * mother mode, otherwise the cycle, otherwise the latest period. Each dialog sets its own
	 * value before chaining, so the chain stops once all values are filled.
	 */
	private void showDurationDialog() {
		PeriodDialog dialog = new PeriodDialog(activity,
				durationDays, false);
		dialog.setOkListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int which) {
                sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_11));
				durationContentText.setText(UnitTextFormatter.Companion.formatUnit(which));
                durationDays = which;
				saveTmpDuration(which);
				DataSaverPrefs.getInstance(activity).setAccountIntB(durationDays);
				/**
				 * 接下去是显示孕妇或宝宝生日设置
				 */
				if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER() && babyBirthdayCalendar == null) {
					showBabyBirthdayDialog();
				} else {
                    // Cycle is asked before the latest period; each jump also records which item
                    // was opened.
                    if (circleDays == -1) {
                        showCircleDialog();
                        Map<String, String> map = new HashMap<>();
                        map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_10));
                        StatisticsManager.onEventWithAttrs(activity, "jqsz-xm", map);
                    } else if (latestPeriodCalendar == null) {
                        showLatestPeriodDialog();
                        Map<String, String> map = new HashMap<>();
                        map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_9));
                        StatisticsManager.onEventWithAttrs(activity, "jqsz-xm", map);
                    }
                }
			}
		});
		dialog.setCancelable(true);
		dialog.setTitle(activity
				.getString(R.string.identify_title_duration));
		dialog.show();
	}



	/**
	 * Cycle picker with the same saving steps as the duration dialog; after confirm it chains to
	 * the baby birthday in mother mode, otherwise to the latest period, then to the duration.
	 */
	private void showCircleDialog() {
		PeriodDialog dialog = new PeriodDialog(activity,
				circleDays, true);
		dialog.setOkListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int which) {
                sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_10));
				circleContentText.setText(UnitTextFormatter.Companion.formatUnit(which));
				circleDays = which;
				saveTmpCircle(which);

                DataSaverPrefs.getInstance(activity).setAccountIntA(circleDays);
				/**
				 * 接下去是显示孕妇或宝宝生日设置
				 */
				if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()&& babyBirthdayCalendar == null) {
					showBabyBirthdayDialog();
				} else {
                    if (latestPeriodCalendar == null) {
                        showLatestPeriodDialog();
                        Map<String, String> map = new HashMap<>();
                        map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_9));
                        StatisticsManager.onEventWithAttrs(activity, "jqsz-xm", map);
                    } else if (durationDays == -1) {
                        showDurationDialog();
                    }
                }
			}
		});

		dialog.setCancelable(true);
		dialog.setTitle(activity
				.getString(R.string.identify_title_circle));
		dialog.show();
	}

	/**
	 * Date dialog for the first day of the latest period, starting from the saved value or today.
	 * The callback receives isOk, year, a one-based month and day.
	 */
	private void showLatestPeriodDialog() {
        Calendar cal = Calendar.getInstance();
		if (latestPeriodCalendar != null) {
			cal = latestPeriodCalendar;
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;  // cal.get(Calendar.MONTH) 是从0到11
		int day = cal.get(Calendar.DAY_OF_MONTH);

		ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showDateDialog(activity, year, month, day, R.string.identify_title_last_period,
				false, false, new Callback() {

			@Override
			public Object call(Object... args) {
				boolean isOk = (boolean) args[0];
				int year = (int) args[1];
				int month = (int) args[2];
				int day = (int) args[3];

				if (isOk) {
					// A fresh calendar keeps the current time of day; only year, month and day are
					// replaced, with the month turned back to zero-based.
					latestPeriodCalendar = (Calendar) Calendar.getInstance().clone();
					latestPeriodCalendar.set(year, month - 1, day);

					Logger2.info("VelmefenActivity", "选择了日期：" + latestPeriodCalendar.getTime().toLocaleString());

                    sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_9));

                    // A negative day count means the chosen day is after today: a toast is shown,
                    // the value and text are cleared and no further dialog opens.
                    int days = DateUtils.daysBetween(latestPeriodCalendar, Calendar.getInstance());
					// 如果点击的日期比今天还往后
                    if (days < 0) {
                        ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_14));
                        latestPeriodCalendar = null;
                        latestPeriodText.setText("");
                        return null;
                    }

					latestPeriodText.setText(DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_15), latestPeriodCalendar.getTime()));
					// Saved as milliseconds so loadLatestPeriod can restore it; the chain then
					// continues to duration, then cycle, if either is still unset.
					saveTmpLatestPeriod(latestPeriodCalendar.getTimeInMillis());
                    if (durationDays == -1) {
                        showDurationDialog();
                    } else if (circleDays == -1) {
                        showCircleDialog();
                    }
                }
				return null;
			}
		});
	}

    /**
     * Sends a confirm event named after the mode: "lmsz-qd" in mother mode, "ycqsz-qd" in
     * PREGNANCY_BABY mode, "jqsz-qd" otherwise, with val as the attribute value.
     */
    private void sendStatistics(String val) {
        Map<String, String> map = new HashMap<>();
        map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), val);
        String sId = "jqsz";
        if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            sId = "lmsz";
        } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            sId = "ycqsz";
        }
        StatisticsManager.onEventWithAttrs(getApplicationContext(), sId + "-qd", map);
    }

	/**
	 * Sends the start event for the mode; onClickBody calls it right after submit returns, whether
	 * or not validation passed.
	 */
	private void sendStartStatistics() {
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
			StatisticsManager.onEvent(activity, "jqsz-kssy");
		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
			StatisticsManager.onEvent(activity, "ycqsz-kssy");
		} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
			StatisticsManager.onEvent(activity, "lmsz-kssy");
		}
	}

	/**
	 * Shows the old-period hint rows of the normal layout. PREGNANCY_PREPARE hides the first row;
	 * otherwise ageModel.isFirst() selects the B rows, and the other branch shows the first rows
	 * and records their positions.
	 */
	private void updateOldPeriodHint() {
		if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
			// 备孕，不用展示
			oldHintText.setVisibility(View.GONE);
			oldPeriodLayout.setVisibility(View.GONE);
		} else {
            if(ageModel != null && ageModel.isFirst()) {
				oldHintTextB.setVisibility(View.VISIBLE);
				oldPeriodLayoutB.setVisibility(View.VISIBLE);

				String instruction = ageModel.getInstruction();
				oldHintTextB.setText(instruction);
			} else {
				oldHintText.setVisibility(View.VISIBLE);
				oldPeriodLayout.setVisibility(View.VISIBLE);

				String instruction = ageModel.getInstruction();
				oldHintText.setText(instruction);
				// Posted so the screen positions are read after the views are laid out;
				// scrollToPicker uses them.
				emptyView.post(new Runnable() {
					@Override
					public void run() {
						oldPeriodLayout.getLocationOnScreen(oldPeriodLocation);
						goText.getLocationOnScreen(goLocation);
					}
				});
			}
		}
	}

	/**
	 * Makes room for the birthday picker below the old-period row, then scrolls to the bottom and
	 * opens the picker. With screenHeight 2000, the row's bottom at 1600, a 260 dp picker of 780
	 * px and the go button's bottom at 1800: delta is 400, less than 780, so emptyView gets 2000 -
	 * 1800 + 780 - 400 = 580 px.
	 */
	private void scrollToPicker() {
        //具体计算逻辑是：
        //当前屏高-按钮底部-（日期选钮高度-老功能日期高度），单位：像素
        int pxGoBottom = goText.getHeight() + goLocation[1];
        int pxChooseLine = oldPeriodLocation[1] + oldPeriodLayout.getHeight();
        int delta = screenHeight - pxChooseLine;
        int dpPicker = DeviceUtils2.dpToPx(getApplicationContext(), 260.0F);
        if (delta < dpPicker) { // 如果放不下选择器
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            int dpEmpty = screenHeight - pxGoBottom + dpPicker - delta;
            lp.height = dpEmpty;
            emptyView.requestLayout();
        }
        // Posted so the scroll and the picker run in a later message, after the height change has
        // been requested.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                modeScrollView.fullScroll(View.FOCUS_DOWN);
                showLatestPeriodPicker();

            }
        });
    }

	@Override
	public void onClick(View view) {
		try {
			// Builds a join point from the static part and hands the aspect a closure of this
			// page, the view and the join point; onClickBody takes the same three values and holds
			// the dispatch.
			JoinPoint joinPoint = Factory.makeJP(JOIN_POINT_ON_CLICK, this, this, view);
			AspectJFix.aspectOf().aroundOnClick(new IdentitySettingTitleClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// sneakyThrow rethrows whatever the advice threw, unchanged.
			throw sneakyThrow(throwable);
		}
    }

	/**
	 * Dispatches a click by view id. Each row that opens a dialog or changes the layout runs only
	 * while canClick is true and clears it first; tv_go and tv_calc_yuchan are not gated. The
	 * period and baby rows also record "-xm" events. Whatever the branch, an EnableClickRunnable
	 * is posted, so a second tap on a gated row within 800 ms is dropped.
	 */
	static final void onClickBody(IdentitySettingActivity activity, View view, JoinPoint joinPoint) {
		int id = view.getId();
		if (id == R.id.rl_mode_latest_period) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showLatestPeriodDialog();
				Map<String, String> map = new HashMap<>();
				map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_9));
				StatisticsManager.onEventWithAttrs(activity.activity, "jqsz-xm", map);
			}
		} else if (id == R.id.rl_mode_period_circle) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showCircleDialog();
				Map<String, String> map = new HashMap<>();
				map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_10));
				StatisticsManager.onEventWithAttrs(activity.activity, "jqsz-xm", map);
			}
		} else if (id == R.id.rl_mode_period_duration) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showDurationDialog();
				Map<String, String> map = new HashMap<>();
				map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_11));
				StatisticsManager.onEventWithAttrs(activity.activity, "jqsz-xm", map);
			}
		} else if (id == R.id.rl_mode_yuchan) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showYuchanDateDialog();
				StatisticsManager.onEvent(activity.activity, "ycqsz-xm");
			}
		} else if (id == R.id.rl_mode_babyout) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showBabyBirthdayDialog();
				Map<String, String> map = new HashMap<>();
				map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_12));
				StatisticsManager.onEventWithAttrs(activity.activity, "lmsz-xm", map);
			}
		} else if (id == R.id.rl_mode_baby_gender) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showBabyGenderDialog();
				Map<String, String> map = new HashMap<>();
				map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_13));
				StatisticsManager.onEventWithAttrs(activity.activity, "lmsz-xm", map);
			}
		} else if (id == R.id.tv_go) {
			activity.submit();
			activity.sendStartStatistics();
		} else if (id == R.id.tv_calc_yuchan) {
			// Opens the calculator web page from ApiEndpoint in a WebViewActivity, with the title
			// taken from the page itself.
			WebViewActivity.enterActivity(activity.getApplicationContext(),
					WebViewParams.newBuilder().withUrl(ApiEndpoint.CALC_YUCHAN.getUrl()).withTitle("").withUseWebTitle(true)
							.withIgnoreNight(false).withRefresh(false).build());
		} else if (id == R.id.rl_mode_pregnancy_calculate_yuchan) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.toggleYuchanCalc();
			}
		} else if (id == R.id.rl_mode_pregnancy_last_period_yuchan) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showPregnancyLastPeriodDialog();
			}
		} else if (id == R.id.rl_mode_period_circle_yuchan) {
			if (activity.canClick) {
				activity.canClick = false;
				activity.showPregnancyCircleDialog();
			}
		} else if ((id == R.id.rl_old_period || id == R.id.rl_old_period_b) && activity.canClick) {
			activity.canClick = false;
			activity.scrollToPicker();
		}
		// 防止点击过快，800ms 后恢复可点击
		new Handler().postDelayed(new EnableClickRunnable(activity), 800L);
	}

	/**
	 * Expands or collapses the calculator rows and swaps the arrow, then flips isYuchanExpanded so
	 * the flag describes the state just shown.
	 */
	private void toggleYuchanCalc() {
		if (isYuchanExpanded) {
			arrowImage.setImageResource(R.drawable.all_icon_arrow);
			lastLine.setVisibility(View.GONE);
			lastPeriodYuchanLayout.setVisibility(View.GONE);
			circleLine.setVisibility(View.GONE);
			circleYuchanLayout.setVisibility(View.GONE);
		} else {
			arrowImage.setImageResource(R.drawable.all_arrow_down);
			lastLine.setVisibility(View.VISIBLE);
			lastPeriodYuchanLayout.setVisibility(View.VISIBLE);
			circleLine.setVisibility(View.VISIBLE);
			circleYuchanLayout.setVisibility(View.VISIBLE);
		}
		isYuchanExpanded = !isYuchanExpanded;
	}

	/**
	 * 获取最后一次月经
	 * @param lastP 预产期
     */
	final Calendar calcLastPeriodFromDate(Calendar lastP) {
		lastP = (Calendar) lastP.clone();
		lastP.add(Calendar.DAY_OF_YEAR, -1 * 280);
		return lastP;
	}

	/**
	 * Shared end of every successful submit. Syncs the user, saves the install flag, dispatches
	 * the sync event, launches the main screen unless opened with isFromYzj, finishes, calls the
	 * close listener, runs the mother hook when checkMother is true, requests the youth mode sync
	 * and finally posts the identity and account events.
	 */
	private void finishWithResult(boolean checkMother) {
		UserSyncManager.getInstance().syncUser();
		DoorController.getInstance().saveInstallDratevio(activity,false);
		sendSyncEvent();
        if (!isFromYzj) {
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
        }
		activity.finish();
        if (sCloseListener != null) {
			sCloseListener.onClose();
        }
		if (checkMother) {
			MotherHomeManager.Companion.onMotherModeSet();
		}
        JuvenilesAbController.getInstance().requestYouthModeSync();
		postEvents();
	}

	/**
	 * 点击提交按钮之后的动作
	 */
	private void submit() {
		if (isFinishing()) {
			return;
		}
		try {
			final DataSaverPrefs prefs = DataSaverPrefs.getInstance(activity);
			final EventReporter reporter = EventReporter.getInstance();
			final PregnancySupport support = SupportProvider.getPregnancySupport();
			// Each path receives a finish callback that runs only once its save succeeds.
			if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL() || mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
				submitNormal(reporter, () -> finishNormal());
			} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
				submitMother(reporter, () -> finishMother());
			} else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
				submitPregnancy(prefs, reporter, support, () -> finishBaby());
			}
		} catch (Exception e) {
			e.printStackTrace();
			SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
		}
	}

	/**
	 * Requires a yuchan date with non-empty text and the agreement check to return false. Duration
	 * is then fixed at 5, and the cycle is the calculator value only when that value produced the
	 * shown date, otherwise 28: a date from the calculator with cycle 32 gives 32, a date picked
	 * directly gives 28.
	 */
	private void submitPregnancy(DataSaverPrefs prefs, EventReporter reporter, PregnancySupport support, VoidCallback callback) {
		if (yuchanCalendar == null || "".equals(yuchanContentText.getText().toString())) {
			ToastUtils2.showToastResSafe(activity, R.string.config_yuchan_zero);
			return;
		}

		// 如果协议没被全选中
		if (protocolView.checkAgreement()) {
			return;
		}

		durationDays = 5;
		circleDays = pregnancyCircle != -1 && isYuchanCircleSet ? pregnancyCircle : 28;
		// YuchanSubmitTask stores these two values and opens the pregnancy in the background.
		TaskGroupHelper.addTaskWithIoMsg(IdentitySettingActivity.this, true, "", new YuchanSubmitTask(this, prefs, support, reporter, callback));
	}

	/**
	 * Requires a gender text, a birthday with text and a false agreement check, then creates a
	 * baby with checked value 1; BabySubmitCallback carries the result back to the UI thread. An
	 * exception while creating the baby ends the flow with no callback and no message.
	 */
	private void submitMother(EventReporter reporter, VoidCallback callback) {
		if ("".equals(babyGenderText.getText().toString())) {
			ToastUtils2.showToastResSafe(activity, R.string.config_baby_gender_zero);
			return;
		}

		if (babyBirthdayCalendar == null || "".equals(babyOutText.getText().toString())) {
			ToastUtils2.showToastResSafe(activity, R.string.config_babyout_zero);
			return;
		}

		// 如果协议没被全选中
		if (protocolView.checkAgreement()) {
			return;
		}

		try {
			if (BabyInfoController.getInstance().getCurrentBaby() != null) {
				StatisticsManager.onEvent(context, "ybbsj_tzsfxzy");
			}

			BabyModel baby = BabyInfoController.getInstance().newBabyModel();
			baby.setGender(gender);
			// Birthday is passed as epoch milliseconds of the chosen calendar.
			baby.setBirthday(babyBirthdayCalendar.getTimeInMillis());
			baby.setIsChecked(1);

			BabyInfoController.getInstance().createBaby(baby, new BabySubmitCallback(this, reporter, callback));
		} catch (Exception e) {
		    e.toString();
        }
	}

	/**
	 * Checks duration, cycle, latest period and the agreement in that order, stopping at the first
	 * failure with a toast. The save runs in onExcute and the follow-up in onFinish: flower state,
	 * the period event, the identify model for the current mode, then the finish callback.
	 */
	private void submitNormal(EventReporter reporter, VoidCallback callback) {
		if (isDurationEmpty()) {
			ToastUtils2.showToastResSafe(activity, R.string.config_tips_circle);
			return;
		}
		if (isCircleEmpty()) {
			ToastUtils2.showToastResSafe(activity, R.string.config_tips_duration);
			return;
		}

		if (latestPeriodCalendar == null || "".equals(latestPeriodText.getText().toString())) {
			ToastUtils2.showToastResSafe(activity, R.string.config_tips_zero);
			return;
		}

		// 如果协议没被全选中
		if (protocolView.checkAgreement()) {
			return;
		}

		TaskGroupHelper.addTaskWithIoMsg(IdentitySettingActivity.this, true, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				savePeriodSettings();
				return null;
			}

			@Override
			public void onFinish(Object o) {
				FlowerStateController.getInstance().calculateIfNeeded();
				// latestPeriodCalendar was checked non-null before the task was queued.
				reporter.reportMenstruationEvent(activity, CalendarUtil.formatDate(latestPeriodCalendar), durationDays, circleDays, "", "");
				ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(mode, 3);
				if (callback != null) {
					callback.call();
				}
			}
		});
	}

	/**
	 * Dispatches the sync operation on the UI thread; nothing is sent while activity is null, and
	 * exceptions are printed.
	 */
	private void sendSyncEvent() {
		try {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ExtendOperationDispatcher.getInstance().dispatch(-40800, "");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Date dialog for the baby birthday, seeded with the current choice or today; a confirmed
	 * future date is rejected with a toast and clears the value and text, as in
	 * showLatestPeriodDialog.
	 */
	private void showBabyBirthdayDialog() {
        Calendar cal = Calendar.getInstance();
		if (babyBirthdayCalendar != null) {
			cal = babyBirthdayCalendar;
		}
        int year = cal.get(Calendar.YEAR); // 获取Calendar对象中的年
        int month = cal.get(Calendar.MONTH) + 1;  // cal.get(Calendar.MONTH) 是从0到11
        int day = cal.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天

		ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showDateDialog(activity, year, month, day, R.string.baby_birthday, false, 2000, 1, 1, new Callback() {
			@Override
			public Object call(Object... args) {
                boolean isOk = (boolean) args[0];
                int year = (int) args[1];
                int month = (int) args[2];
                int day = (int) args[3];

				if (isOk) {
                    sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_22));

					// The chosen day keeps the current time of day, with the month turned back to
					// zero-based.
					babyBirthdayCalendar = (Calendar) Calendar.getInstance().clone();
					babyBirthdayCalendar.set(year, month - 1, day);
					Logger2.info("VelmefenActivity", String.format("选择了日期：%s", babyBirthdayCalendar.getTime().toLocaleString()));

					int days = DateUtils.daysBetween(babyBirthdayCalendar, Calendar.getInstance());
					// 如果点击的日期比今天还往后
                    if (days < 0) {
                        ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_14));
                        babyBirthdayCalendar = null;
                        babyOutText.setText("");
                        return null;
                    }

					babyOutText.setText(DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_15), babyBirthdayCalendar.getTime()));
				}
				return null;
			}
		});
	}

	/**
	 * Opens a one-column wheel of the two gender options with the current gender preselected,
	 * dismissing any wheel still showing. On confirm, index 0 sets gender 2 and any other index
	 * sets 1, the text is updated and the birthday dialog follows.
	 */
	private void showBabyGenderDialog() {
		WheelDialogData data = new WheelDialogData();
		data.setTitle(getString(R.string.baby_gender));
		data.setItems(genderOptions);
		if (gender == 2) {
			data.setCurrentItem(CHOICE_FIRST - 1);
		} else {
			data.setCurrentItem(CHOICE_SECOND - 1);
		}
		if (wheelDialog != null && wheelDialog.isShowing()) {
			wheelDialog.dismiss();
		}
		wheelDialog = new OneWheelDialog(this, data);
		wheelDialog.setConfirmListener(new WheelIndexListener() {
			@Override
			public void onIndexesSelected(Integer... indexes) {
                sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_13));
                if (indexes[0] == 0) {
					gender = 2;
					babyGenderText.setText(genderOptions[0]);
				} else {
					gender = 1;
					babyGenderText.setText(genderOptions[1]);
				}
                showBabyBirthdayDialog();

                Map<String, String> map = new HashMap<>();
                map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_12));
                StatisticsManager.onEventWithAttrs(activity, "lmsz-xm", map);
            }
		});
		wheelDialog.show();
	}

	/**
	 * 显示预产期日期对话框
	 */
	private void showYuchanDateDialog() {

		// Selectable range runs from 13 days ago to 280 days ahead; the first shown date is the
		// current yuchan value, or 250 days ahead when none is set.
		Calendar pastDate = Calendar.getInstance();
		pastDate.add(Calendar.DAY_OF_YEAR, -13);

		Calendar futureDate = Calendar.getInstance();
		futureDate.add(Calendar.DAY_OF_YEAR, 280);
        Calendar currentDate = Calendar.getInstance();
		if (yuchanCalendar == null) {
            currentDate.add(Calendar.DAY_OF_YEAR, 250);
		} else {
            currentDate.setTimeInMillis(yuchanCalendar.getTimeInMillis());
		}

		CalendarRouterMainStub calendarRouterStub = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
		calendarRouterStub.showHomeDateDialogStateNorMal(activity, DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_23),
				pastDate, futureDate, currentDate, new Callback() {
					@Override
					public Object call(Object... args) {
						boolean isOk = (boolean) args[0];
						Calendar calendar = (Calendar) args[1];
						if (isOk) {
							// 添加事件统计
                            Map<String, String> map = new HashMap<>();
                            map.put(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_8), DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_24));
                            StatisticsManager.onEventWithAttrs(getApplicationContext(), "ycqsz-qd", map);

                            // false marks the date as picked directly, so submitPregnancy will use
                            // the default cycle.
                            showPregnancyDate(calendar, false);
						}
						return null;
					}
				});
	}

    /**
     * Shows a yuchan date with the pregnancy age derived from it: the router turns the last
     * period, the date minus 280 days, into weeks and days, and a days value of 0 uses the
     * weeks-only wording. The date is stored in yuchanCalendar, and isChange true, used by the
     * calculator paths, marks the cycle as user-set and shows a toast with the date.
     */
    private void showPregnancyDate(Calendar cal, boolean isChange) {
        String date = DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_15), cal.getTime());
		// 时间换算
        CalendarRouterMainStub delegate = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
        int[] weeksAndDays = delegate.getWeeksAndDaysOfPregnancy(calcLastPeriodFromDate(cal));
		String weeksOfDays = weeksAndDays[1] == 0 ? StringUtils.buildString(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_25), weeksAndDays[0], DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_26))
												: StringUtils.buildString(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_25), weeksAndDays[0], DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_27), weeksAndDays[1], DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_28));

        yuchanContentText.setText(date + weeksOfDays);

		yuchanContentText.setVisibility(View.VISIBLE);
        yuchanUnselectText.setVisibility(View.GONE);
		yuchanCalendar = cal;

		if (isChange) {
			isYuchanCircleSet = true;
            ToastUtils2.showToastSafe(getApplicationContext(),
                    DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_29) + date);
        } else {
			isYuchanCircleSet = false;
		}
    }

	@Override
	public void finish() {
		super.finish();
		// The custom transition plays only while bUseCustomAnimation is true; the back button
		// paths set it false first.
		if (bUseCustomAnimation) {
			overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out);
		}
	}

	@Override
	public void updateSkin() {

	}

	/**
	 * Cycle picker for the calculator, seeded with pregnancyCircle or else the period cycle. On
	 * confirm the value is stored; with a last period known the cycle is written to the account
	 * prefs and the date recomputed, otherwise the last-period dialog opens and computes once a
	 * date is chosen.
	 */
	private void showPregnancyCircleDialog() {
		int circle = pregnancyCircle == -1 ? (circleDays == -1 ? -1 : circleDays) : pregnancyCircle;
		PeriodDialog dialog = new PeriodDialog(activity,
				circle, true);
		dialog.setOkListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				circleYuchanText.setText(UnitTextFormatter.Companion.formatUnit(which));
				pregnancyCircle = which;
				if (pregnancyLastPeriod != null) {
                    DataSaverPrefs.getInstance(activity).setAccountIntA(pregnancyCircle);
					showPregnancyDate(calcYuchanDate(), true);
				} else {
                    showPregnancyLastPeriodDialog();
				}
			}
		});

		dialog.setCancelable(true);
		dialog.setTitle(activity
				.getString(R.string.identify_title_circle));
		dialog.show();
	}

	/**
	 * Last-period picker for the calculator limited to the past 280 days through today, seeded
	 * with the previous calculator value, else the period value, else today. On confirm it asks
	 * for the cycle if none is set, otherwise recomputes the date and shows it as a calculator
	 * result.
	 */
	private void showPregnancyLastPeriodDialog() {
		Calendar oldestDate = Calendar.getInstance();
		oldestDate.add(Calendar.DAY_OF_YEAR, -280);
		Calendar newestDate = Calendar.getInstance();

		Calendar currentDate = Calendar.getInstance();
		if (pregnancyLastPeriod != null) {
            currentDate = (Calendar) pregnancyLastPeriod.clone();
		} else if (latestPeriodCalendar != null) {
            currentDate = (Calendar) latestPeriodCalendar.clone();
		}

		ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).showHomeDateDialogStateNorMal(activity, DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_16),
				oldestDate, newestDate,
				currentDate,
				new Callback() {
					@Override
					public Object call(Object... args) {
						boolean isOk = (boolean) args[0];
						if (isOk) {
							pregnancyLastPeriod = (Calendar) args[1];
							lastPeriodYuchanText.setText(DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_15), pregnancyLastPeriod.getTime()));
                            sendStatistics(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_17));

							if (pregnancyCircle == -1) {
								showPregnancyCircleDialog();
							} else {
								showPregnancyDate(calcYuchanDate(), true);
							}
						}
						return null;
					}
				});
	}

	/**
	 * Birthday picker opened from the old-period rows. It starts at the previous pick, or at a
	 * fixed default when ageModel.isNewPicker(), and otherwise receives null. Any result first
	 * resets emptyView to zero height and scrolls back to the top; a confirmed date fills both
	 * old-period texts and chains to the first missing period value.
	 */
	private void showLatestPeriodPicker() {
        Calendar cal = null;
		if (pickedYear > 0) {
			cal = Calendar.getInstance();
			cal.set(pickedYear, pickedMonth - 1, pickedDay);
		} else {
            if(ageModel != null && ageModel.isNewPicker()) {
                cal = Calendar.getInstance();
                cal.set(2020, 0, 1);
            }
		}

		BirthdayPickerDialog dialog = new BirthdayPickerDialog(activity, cal) {
			@Override
			public void onScrollFinish(int year, int month, int day) {

			}

			@Override
			public void onSelectedResult(boolean isOk, int year, int month, int day) {
                //先恢复scrollview
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                lp.height = 0;
                emptyView.requestLayout();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        modeScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                if (isOk) {
					pickedYear = year;
					pickedMonth = month;
					pickedDay = day;

					oldContentText.setText(pickedYear
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_18)
							+ pickedMonth
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_19)
							+ pickedDay
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_20));
					oldContentTextB.setText(pickedYear
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_18)
							+ pickedMonth
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_19)
							+ pickedDay
							+ DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_20));
					if (durationDays == -1) {
                        showDurationDialog();
                    } else if (circleDays == -1) {
                        showCircleDialog();
                    } else if (latestPeriodCalendar == null) {
                        showLatestPeriodDialog();
                    }
                }
			}
		};
		dialog.setTitle(DynamicLangController.getPluginString(R.string.app_IdentitySettingActivity_string_21));

        if (ageModel != null && ageModel.isNewPicker()) {
            // Age checking in the picker is turned on only under the same isNewPicker flag.
            dialog.setCheckAge(true);
        }
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag makes the finish override skip the custom transition when a back press
		// closes the page.
		bUseCustomAnimation = false;
		super.onBackPressed();
	}

	/**
	 * Rethrows any throwable unchanged without declaring it; the generic cast is unchecked, and
	 * the RuntimeException return type lets callers write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
