/*
 * Shows an activity for editing cycle length, period duration and the prediction switch and, when
 * opened for a mode switch, also baby gender and birth date before switching. onCreate reads a
 * ModeIntentParam, then init loads stored values, picks which rows to show and fills them. In
 * plain settings use, edits wait in fields and flags until onBackPressed calls saveData. In
 * mode-switch use, the bottom button picks a flow by the current mode; every flow ends in
 * createBabyAndApply, which may register newBaby before applyModeChange runs the switch and then
 * saves, posts HandModeChange and finishes. Dialog callbacks, saveData and the switch task all
 * share the instance fields below.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import app.event2.CodedEvent;
import callback.ModeChangeCallback;
import common.callback.Callback2;
import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.MyBabyActivity;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyAddController;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.dialog.SameBabyDialog;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineDoorHelper;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.AbTestHelper;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ObservableScrollView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.dratevio.base.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.oblatia.app.common.event.ModeChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout comes from getLayoutId; title bar, status bar and skin helpers such as
 * titleBarCommon, context and updateSkin come from the base activity.
 */
public class ModeSettingActivity extends TorneViaActivity {

    /**
     * Both paths are compared case-insensitively with getLocalClassName of the watcher's activity
     * at index 1 after a successful switch; a match is finished.
     */
    public static final String CALENDARIDENTITYACTIVITY_PATH = "com.quavolix.calendar.activity.identity.CalendarIdentityActivity";
    public static final String MYPROFILEACTIVITY_PATH = "ui.activity.my.myprofile.MyProfileActivity";
    public static final String CURRENT_MODE = "current_mode";
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final String CHANGE_MODE_KEY = "change_mode";
    /**
     * Shared static formatter whose pattern is a localized plugin string, with Locale.CHINA; it
     * renders selectedDate into babyoutContent.
     */
    public static SimpleDateFormat DAY = new SimpleDateFormat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_1_new), Locale.CHINA);
    /**
     * -1 means the intent gave no target; initData then copies identifyMode into it, so after init
     * it is never -1.
     */
    int destMode = -1;
    /**
     * Mode active when the screen opened, read in initData; compared with destMode and with fixed
     * values such as 1 and 3 to choose flows.
     */
    int identifyMode;
    /**
     * Arrives from the intent, or from the saved bundle after recreation; null leaves all the
     * flags below at their defaults.
     */
    ModeIntentParam intentParam;
    private ObservableScrollView scrollView;
    /**
     * false gives the settings screen that saves on back; true shows the switch button and skips
     * the save on back.
     */
    private boolean isModeChange = false;
    /**
     * Passed unchanged to ModeChangeHelper.changeMode.
     */
    private int fromType = -1;
    private Activity activityContext;
    private LoadingView loadingView;
    private View babyGenderContainer, babyGenderHint, babyoutContainer, babyoutHint, durationContainer, durationHint,
            circleContainer, circleHint, predictionContainer;
    private TextView babyoutContent;
    private TextView durationContent;
    private TextView circleContent;
    private TextView babyGenderContent;
    private TextView predictionHint;
    private SwitchNewButton predictionSwitch;
    /**
     * Stays null until a date is picked or initPregnancyDate fills it; createBabyIfNeeded and
     * showBabyDialog call getTimeInMillis on it, so it must be set before they run.
     */
    private Calendar selectedDate;
    /**
     * 2 shows genderLabels[0]; any other value shows genderLabels[1].
     */
    private int gender;
    /**
     * Day counts read from DataSaverPrefs in initData, replaced by the PeriodDialog result, and
     * written back in saveData only when the matching changed flag is set.
     */
    private int circleIndex;
    private int durationIndex;
    private List<BabyModel> babyList;
    /**
     * Set by the baby pickers; the creation call in createBabyAndApply sends newBaby.
     */
    private BabyModel chosenBaby;
    /**
     * Built at most once by createBabyIfNeeded, or replaced by an existing model from
     * showSameBabyDialog; saveData reports its id.
     */
    private BabyModel newBaby; // 确认后的宝宝
    private BabyModel currentBaby; // 当前宝宝
    TextView changeModeButton; // 底部模式切换的按钮
    private boolean fromModeChange, fromPregnancy2Mother, toPregnancyOrMother;
    private final BabyAddController babyAddController = new BabyAddController(); // 注册宝宝的相关业务类
    private boolean babyDialogShowing; // 注册宝宝是否时showing
    private boolean titleGray = false; // 当前标题是否灰色
    private boolean originalAverage; //是否使用预测功能的初始值
    private boolean averageEnabled; //是否使用预测功能
    /**
     * Pending switch value, set by the switch listener and by the cycle dialog; saveData applies
     * it only while the prediction area is visible.
     */
    private boolean predictionEnabled;
    /**
     * Kept so showGenderPicker can dismiss an open picker before building a new one.
     */
    private OneWheelDialog genderDialog;
    private boolean circleChanged; // 经期周期是否改变
    private boolean genderChanged; // 宝宝性别设置,上次是否改变
    private boolean durationChanged; // 经期时长设置,退上次是否改变
    private boolean dateChanged; // 日期设置,退上次是否改变

    private String paramTitle;//标题
    /**
     * Together with identifyMode 1 and destMode 3 this makes showBabyoutDialog load the pregnancy
     * start time first.
     */
    private boolean addForPeriodWhenPregnancy;
    private boolean fromPregnancyWhenDaySmall140;

    /**
     * Index 0 matches gender 2 and index 1 matches gender 1, in both showGenderPicker and
     * updateGenderText.
     */
    private final String[] genderLabels = new String[]{DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_girl), DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_boy)};

    /**
     * 重置使用预测功能
     */
    private void resetUserUseAverage() {
        // Acts only when the stored flag is on, so a second call does nothing. It unchecks the
        // switch without firing its listener, stores false, records 1 for saveAverageSetting and
        // posts events 0 and 1.
        boolean isUserUseAverage = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(activityContext);
        if (isUserUseAverage) {
            predictionSwitch.setCheckWithoutNotify(false);
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).setUserUseAverage(activityContext, false);
            averageEnabled = false;
            // This recorded value is what saveAverageSetting later passes to putDiary_arithmetic.
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).saveFailIsUserDisus(1);
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).postEvent(0);
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).postEvent(1);
        }
    }

    /**
     * 确认创建宝宝
     * 创建宝宝
     */
    final void createBabyIfNeeded() {
        // The model is built only once, so a gender or date changed after the first call does not
        // reach it. It takes gender and selectedDate's millis, and selectedDate must not be null
        // here.
        if (newBaby == null) {
            newBaby = BabyController.getInstance().buildBabyModel("", "", gender, selectedDate.getTimeInMillis());
            newBaby.setIsChecked(1);
            // 参数里带有gestation_id时，把它绑定到新宝宝上
            if (intentParam != null && intentParam.nextTypeParams != null && intentParam.nextTypeParams.containsKey("gestation_id")) {
                Object id = intentParam.nextTypeParams.get("gestation_id");
                // Only a Long is bound: 42L is set as the gestation id, while an Integer 42 or a
                // String under the same key is ignored.
                if (id instanceof Long) {
                    newBaby.setGestation_id((long) id);
                }
            }
        }
    }

    /**
     * Puts the destination mode title into tvDes or tvDesInner, hiding the other; any exception is
     * printed and both views keep their state.
     */
    private void updateDescription() {
        try {
            final TextView tvDes = findViewById(R.id.tv_des);
            final TextView tvDesInner = findViewById(R.id.tv_des_inner);
            // The mother-mode choice needs the container's measured height, so it is posted to run
            // after layout.
            if (destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                final LinearLayout container = findViewById(R.id.linearModeSettingContainer);
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // space is the container height minus the visible area (screen height
                            // minus a 44dp bar and the status bar). Example at 3x density: 2000 -
                            // 132 - 72 = 1796; a 1900px container gives 104, which beats 30dp =
                            // 90, so tvDesInner is used.
                            int space = container.getMeasuredHeight() - (DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44) - DeviceUtils2.getStatusBarHeight(ModeSettingActivity.this));
                            if (space > DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30)) {
                                tvDes.setVisibility(View.GONE);
                                tvDesInner.setVisibility(View.VISIBLE);
                                tvDesInner.setText(SetModeHelper.getModeTitle(destMode));
                            } else {
                                tvDes.setVisibility(View.VISIBLE);
                                tvDes.setText(SetModeHelper.getModeTitle(destMode));
                                tvDesInner.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Modes other than mother always use tvDes.
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(SetModeHelper.getModeTitle(destMode));
                tvDesInner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skin errors during initUI are printed, not thrown, so setup still finishes.
     */
    private void updateSkinSafely() {
        try {
            updateSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initUI, because it writes into views that initUI looks up.
     */
    private void refreshModeData() {
        initPregnancyDate();
        durationContent.setText(UnitTextFormatter.Companion.formatDays(durationIndex));
        circleContent.setText(UnitTextFormatter.Companion.formatDays(circleIndex));

        setPredictionVisibility(View.VISIBLE);
        // Snapshot of the stored flag when the screen opens; saveAverageSetting compares the
        // stored flag against it after saving.
        originalAverage = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(getApplicationContext());
        // Example: logged in, stored flag false, isModeChange true gives averageEnabled true, so
        // the switch opens checked and saveData would call enableAverage. When logged out it is
        // always false.
        averageEnabled = UserController.getInstance().isLoggedIn(this) && originalAverage;
        if (isModeChange && UserController.getInstance().isLoggedIn(this)) {
            averageEnabled = true;
        }
        predictionEnabled = averageEnabled;
        // setCheckWithoutNotify keeps the listener (event log, login dialog) from firing during
        // setup.
        predictionSwitch.setCheckWithoutNotify(averageEnabled);
        updateDescription();
    }

    // 系统模式切换
    private void applyModeChange() {
        // The value returned by onExcute is handed to onFinish, which does the UI work; the
        // message shows while the task runs.
        TaskGroupHelper.addTaskWithMsg(this, DynamicLangController.getPluginString(R.string.mine_mode_change_tip), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The cached selected baby is read before changeMode, so saveData can still report
                // the old baby after the switch.
                if (needsBabySave()) {
                    currentBaby = BabyController.getInstance().getCachedSelectedBaby();
                }
                // When leaving mode 3, the baby's virtual id is stored via setLastVirtualBaby; the
                // baby read at 231 is reused when present.
                if (needsGestationSave()) {
                    if (currentBaby == null) {
                        currentBaby = BabyController.getInstance().getCachedSelectedBaby();
                    }
                    if (currentBaby != null)
                        MineUserPrefs.getInstance().setLastVirtualBaby(currentBaby.getBabyVirtualId());
                }
                // Only a true result goes on to finish the matching activity and, in onFinish, to
                // save and leave.
                boolean isModeChangeSucess = ModeChangeHelper.getInstance().changeMode(destMode, fromType);
                if (isModeChangeSucess) {
                    try {
                        // With the optimization off, the watcher's activity at index 1 is finished
                        // when its class name matches either path, and the task then waits 300 ms
                        // before returning.
                        if (!MineDoorHelper.getInstance().isOptimizeEnabled()) {
                            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
                            if (activity != null && (activity.getLocalClassName().equalsIgnoreCase(CALENDARIDENTITYACTIVITY_PATH)
                                    || activity.getLocalClassName().equalsIgnoreCase(MYPROFILEACTIVITY_PATH))) {
                                activity.finish();
                                Thread.sleep(300);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return isModeChangeSucess;
            }

            @Override
            public void onFinish(Object o) {
                try {
                    // A null or false result does nothing and the screen stays open. Otherwise the
                    // order is save settings, toast, post HandModeChange(old, new), finish, then
                    // jump home with the flag destMode == 3.
                    if (o != null && (boolean) o) {
                        saveData();
                        ModeChangeHelper.getInstance().showModeChangeToast(destMode);
                        EventBus.getDefault().post(new HandModeChange(identifyMode, destMode));
                        finish();
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(destMode == 3);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after saveData's enable/reset step: it acts only when that step changed the stored
     * flag away from originalAverage.
     */
    private void saveAverageSetting() {
        Context context = getApplicationContext();
        if (originalAverage != ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(context)) {
            if (UserController.getInstance().isLoggedIn(context)) {
                int disus_integer = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getFailIsUserDisus();
                // -1 skips the push. Example: opened with prediction off, enableAverage records 0,
                // so a logged-in user gets putDiary_arithmetic(context, 0).
                if (disus_integer != -1) {
                    ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).putDiary_arithmetic(context, disus_integer);
                }
            }
        }
    }

    /**
     * 根据滑动距离更新(标题栏文字颜色)和StatusBar颜色
     */
    private void updateStatusBar(boolean isReset) {
        try {
            // Scrolling past the 8dp threshold gives the white bar; at or above the top it is
            // gray. isReset makes the chosen look apply again even when titleGray already matches.
            if (scrollY > scrollThreshold) {
                initStatusBarAndTitleWhite(isReset);
            } else {
                initStatusBarAndTitleGray(isReset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from saveData. A changed date posts CodedEvent 1003; any of the four changed flags
     * triggers a user sync and dispatch -1243 "modechange".
     */
    private void notifyModeChanged() {
        if (dateChanged) {
            EventBus.getDefault().post(new CodedEvent<>(1003));
        }
        if (dateChanged || genderChanged || durationChanged || circleChanged) {
            UserSyncManager.getInstance().syncUser();
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "modechange");
        }
    }

    private void initModeTitleBar() {
        String title = getResources().getString(R.string.period_setting);
        titleBarCommon.setLeftIconRes(R.drawable.nav_btn_back_black).setRightIconRes(-1);
        titleBarCommon.setTitle(title);
        // The back icon goes through onBackPressed, so it saves exactly like the system back key.
        titleBarCommon.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setStatusbarGrayWithTitleBar();
    }

    private boolean needsBabySave() {
        // True only in a mode switch with baby support, when the target is 3 or the current mode
        // is 3 or 1. Example: current 2, target 3 gives true; current 2, target 4 gives false.
        return isModeChange && BabyController.getInstance().isSupported() && (destMode == 3 || identifyMode == 3 || identifyMode == 1);
    }

    private boolean needsGestationSave() {
        // A narrower case of needsBabySave: leaving mode 3.
        return isModeChange && BabyController.getInstance().isSupported() && (identifyMode == 3);
    }

    private void initPregnancyDate() {
        // Only when switching into mode 3: the defaults are gender 2 and today, shown in the rows,
        // and then handlerNextStep may open the gender picker.
        if (destMode == 3 && isModeChange) {
            gender = 2;
            selectedDate = Calendar.getInstance();

            updateGenderText();
            babyoutContent.setText(DAY.format(selectedDate.getTime()));
            handlerNextStep();
        }
    }

    private void parseIntent(Bundle savedInstanceState) {
        try {
            // A fresh start reads the param and param_title from the intent; a recreation reads
            // only the param that onSaveInstanceState stored, so paramTitle stays null then.
            if (savedInstanceState == null) {
                Intent it = getIntent();
                if (it != null) {
                    intentParam = (ModeIntentParam) it.getSerializableExtra("modeIntentParam");
                    paramTitle = it.getStringExtra("param_title");
                }
            } else {
                intentParam = (ModeIntentParam) savedInstanceState.getSerializable("modeIntentParam");
            }
            // Without a param the screen stays in plain settings use with destMode -1; a failed
            // cast is printed and handled the same way.
            if (intentParam != null) {
                fromModeChange = intentParam.fromModeChange;
                fromPregnancy2Mother = intentParam.fromPregnancy2Mother;
                toPregnancyOrMother = intentParam.toPregnancyOrMother;
                isModeChange = intentParam.isModeChange;
                destMode = intentParam.destMode;
                fromType = intentParam.fromType;

                addForPeriodWhenPregnancy = intentParam.isAddForPeriodWhenPregnancy;
                fromPregnancyWhenDaySmall140 = intentParam.isFromPregnancyWhenDaySmall140;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示哺乳期确认弹窗，确认后继续切换
    final void showLactationDialogAndNext() {
        // Only OK goes on to createBabyAndApply; cancel leaves the screen as it is.
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).showLactationDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                createBabyAndApply();
            }
        });
    }

    private void enableAverage() {
        boolean isUserUseAverage = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(activityContext);
        // Acts only when the stored flag is off: it stores true, records 0 for saveAverageSetting
        // and posts event 1. The switch is not touched, because its state already says on.
        if (!isUserUseAverage) {
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).setUserUseAverage(activityContext, true);
            averageEnabled = true;
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).saveFailIsUserDisus(0);
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).postEvent(1);
        }
    }

    /**
     * Duration and cycle rows with their hints always change visibility together.
     */
    private void setDurationVisibility(int visibility) {
        durationContainer.setVisibility(visibility);
        durationHint.setVisibility(visibility);
        circleContainer.setVisibility(visibility);
        circleHint.setVisibility(visibility);
    }

    /**
     * Last top offset from the scroll listener, compared with scrollThreshold in updateStatusBar.
     */
    private int scrollY = 0;
    private int scrollThreshold = 0; //状态栏变色的临界点

    private void trackPublicType() {
        // Same combination that makes showBabyoutDialog load the pregnancy start time.
        boolean isPregnancy = (addForPeriodWhenPregnancy && isModeChange && identifyMode == 1 && destMode == 3);
        if (isPregnancy) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("public_type", "3");
        }
    }


    private void setPredictionVisibility(int visibility) {
        predictionContainer.setVisibility(visibility);
        predictionHint.setVisibility(visibility);

        // 根据预测区域是否显示调整button的marginTop
        final ViewGroup.LayoutParams layoutParams = changeModeButton.getLayoutParams();
        // Only margin layout params can take topMargin; other param types are left as they are.
        // Visible prediction gives the button a 0dp top margin, hidden gives 30dp.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            if (visibility == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DeviceUtils2.dpToPx(context, 0);
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DeviceUtils2.dpToPx(context, 30);
            }
        }

    }

    private void onNewBabyClick() {
        babyAddController.showBabyInfoDialog(this, new Runnable() {
            @Override
            public void run() {
                createBabyIfNeeded();
                if (newBaby != null) {
                    // Unlike the other baby paths, this one leaves newBaby with its checked value
                    // set to 0 before applying.
                    newBaby.setIsChecked(0);
                }
                createBabyAndApply();
            }
        });
    }

    /**
     * 宝宝性别滚轴
     */
    final void showGenderPicker() {
        WheelDialogData wheelDialogData = new WheelDialogData();
        wheelDialogData.setTitle(getString(R.string.baby_gender));
        wheelDialogData.setItems(genderLabels);
        // Preselects row 0 for gender 2, otherwise row 1.
        if (gender == 2) {
            wheelDialogData.setCurrentItem(0);
        } else {
            wheelDialogData.setCurrentItem(1);
        }
        // Dismisses a picker still showing from an earlier tap before creating the new one.
        if (genderDialog != null) {// 销毁上一个
            if (genderDialog.isShowing()) {
                genderDialog.dismiss();
            }
        }
        genderDialog = new OneWheelDialog(this, wheelDialogData);
        genderDialog.setConfirmListener(new WheelIndexListener() {
            @Override
            public void onIndexesSelected(Integer... indexes) {
                // The flag is set even when the same value is picked again. Confirming then opens
                // the birth date picker at once, so gender and date are picked in sequence.
                genderChanged = true;
                if (indexes[0] == 0) {
                    gender = 2;
                    babyGenderContent.setText(genderLabels[0]);
                } else {
                    gender = 1;
                    babyGenderContent.setText(genderLabels[1]);
                }
                showBabyoutDialog();
            }
        });
        genderDialog.show();
    }

    public static void enterActivity(Context context, String paramTitle) {
        Intent it = new Intent();
        it.setClass(context, ModeSettingActivity.class);
        it.putExtra("param_title", paramTitle);
        // NEW_TASK lets a non-activity context start the screen; without modeIntentParam it opens
        // in plain settings use.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private void showBabyChooser() {
        ConfirmDialog dialog = new ConfirmDialog(this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_13), DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_14));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_15));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
                // Cancel clears newBaby, so the next createBabyIfNeeded builds a fresh model from
                // the current gender and date.
                newBaby = null;
            }

            @Override
            public void onOk() {
                MyBabyActivity.enterActivity(new MyBabyActivity.BabyListCallback() {
                    @Override
                    public void onBabiesReady(List<BabyModel> babyList) {
                        // The list returned by MyBabyActivity is kept for matchExistingBaby, and
                        // newBaby is cleared again.
                        ModeSettingActivity.this.babyList = babyList;
                        newBaby = null;
                    }
                });
            }
        });
        dialog.show();
    }


    private void showBabyoutPicker(Calendar preBirth) {
        Calendar calendar;
        // Initial date: a copy of selectedDate, else today for a mode switch, else the stored baby
        // birthday. Working on a clone keeps the picker from changing selectedDate before it is
        // confirmed.
        if (selectedDate == null) {
            if (isModeChange) {
                calendar = Calendar.getInstance();
            } else {
                calendar = DataSaverPrefs.getInstance(this).getBabyBirthdayCalendar();
            }
        } else {
            calendar = (Calendar) selectedDate.clone();
        }

        boolean showBirthTip = true;
        if (intentParam != null) {
            // The birth tip is hidden for nextType 1 or 2 and shown otherwise, including when
            // there is no param.
            showBirthTip = intentParam.nextType != 2 && intentParam.nextType != 1;
        }
        BabyOutDialogManager.getInstance().showBabyOutDialogWithFlag(this, showBirthTip, preBirth, calendar, new BabyOutDialogManager.BabyOutCallback() {
            @Override
            public void onDateSelected(Calendar date) {
                try {
                    dateChanged = true;
                    String display = DAY.format(date.getTime());
                    babyoutContent.setText(display);
                    // A copy is stored, so later changes to the dialog's Calendar do not change
                    // selectedDate.
                    selectedDate = (Calendar) date.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Same intent as enterActivity without extras; the caller starts it and may add a param.
     */
    public static Intent getToIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModeSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showBabyPicker() {
        babyAddController.showDeleteBabyDialog(this, new Function2<BabyModel, Boolean, Unit>() {
            @Override
            public Unit invoke(BabyModel babyModel, Boolean aBoolean) {
                // A null baby or false flag builds newBaby from gender and date; otherwise the
                // picked baby is marked checked. Both branches then apply the switch.
                if (babyModel == null || !aBoolean) {
                    createBabyIfNeeded();
                } else {
                    chosenBaby = babyModel;
                    chosenBaby.setIsChecked(1);
                }
                createBabyAndApply();
                return null;
            }
        });
    }

    /**
     * Order matters: initData fixes destMode before initUI picks rows, and initUI finds views
     * before refreshModeData fills them.
     */
    private void init() {
        initData();
        initModeTitleBar();
        initUI();
        refreshModeData();
    }

    private void initData() {
        identifyMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        //如果目标模式未设置,则设为当前模式
        if (destMode == -1) {
            // With no target given, the screen edits settings of the current mode.
            destMode = identifyMode;
        }

        //读取当前经期周期和经期天数
        circleIndex = DataSaverPrefs.getInstance(getApplicationContext()).getPeriodCircle();
        durationIndex = DataSaverPrefs.getInstance(getApplicationContext()).getPeriodDuration();
        activityContext = this;
        //状态栏变色的滑动临界值
        scrollThreshold = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8);
    }

    private void initStatusBarAndTitleGray(boolean isReset) {
        // titleGray stops each scroll event from applying colors again; only a change of state or
        // isReset repaints. The gray look hides the bar shadow and the white look shows it.
        if (!titleGray || isReset) {
            titleGray = true;
            int color = SkinManager2.getInstance().getColor(R.color.black_f);
            StatusBarController.getInstance().applyStatusBarColor(this, color, color);
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
            //设置titleBar的颜色
            titleBarCommon.setBackgroundColor(color);
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);

            if (getTitleBarBottomShadow() != null) {
                getTitleBarBottomShadow().setVisibility(View.GONE);
            }
        }
    }

    private void initStatusBarAndTitleWhite(boolean isReset) {
        // Mirror of the gray case: it runs only when leaving the gray state or when isReset is
        // set.
        if (titleGray || isReset) {
            titleGray = false;
            int color = SkinManager2.getInstance().getColor(R.color.white_an);
            StatusBarController.getInstance().applyStatusBarColor(this, color, color);
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
            //设置titleBar的颜色
            titleBarCommon.setBackgroundColor(color);
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);

            if (getTitleBarBottomShadow() != null) {
                getTitleBarBottomShadow().setVisibility(View.VISIBLE);
            }
        }
    }

    private void initUI() {
        scrollView = findViewById(R.id.sv_container);
        loadingView = findViewById(R.id.mode_change_lv);
        // Loading view status 0 is set before any other view work.
        loadingView.setStatus(0);

        babyGenderContent = (TextView) findViewById(R.id.tv_mode_baby_gender_content);
        changeModeButton = (TextView) findViewById(R.id.mode_change_btn);
        babyGenderHint = findViewById(R.id.tv_mode_baby_gender_hint);
        babyGenderContainer = findViewById(R.id.rl_mode_baby_gender);
        babyoutContainer = findViewById(R.id.rl_mode_babyout);
        babyoutHint = findViewById(R.id.tv_mode_babyout_hint);
        durationContainer = findViewById(R.id.rl_mode_period_duration);
        durationHint = findViewById(R.id.tv_period_duration_hint);
        circleContainer = findViewById(R.id.rl_mode_period_circle);
        circleHint = findViewById(R.id.tv_period_circle_hint);
        predictionContainer = findViewById(R.id.ll_mode_setting_prediction);
        predictionHint = (TextView) findViewById(R.id.tv_mode_prediction_hint);

        //将预测功能关闭的提示使用算法的提示
        if(AbTestHelper.INSTANCE.isJsrEnabled()){
            predictionHint.setText(DynamicLangController.getPluginString(R.string.prediction_hint));
        }

        // For the mother target the baby rows are hidden only when destMode is also 3 with baby
        // support and this is not a mode switch. Normal and prepare targets show only the period
        // rows. Other targets keep the layout's default visibility.
        if (destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            if (isPregnancyBabyMode() && !isModeChange) {
                setBabyoutVisibility(View.GONE);
                setBabyGenderVisibility(View.GONE);
            } else {
                setBabyoutVisibility(View.VISIBLE);
                setBabyGenderVisibility(View.VISIBLE);
            }
            setDurationVisibility(View.VISIBLE);

        } else if (destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()
                || destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {

            setDurationVisibility(View.VISIBLE);
            setBabyGenderVisibility(View.GONE);
            setBabyoutVisibility(View.GONE);
        }

        babyGenderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderPicker();
            }
        });

        babyoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBabyoutDialog();
            }
        });

        durationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });
        circleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCircleDialog();
            }
        });

        babyoutContent = (TextView) findViewById(R.id.tv_mode_babyout_content);
        durationContent = (TextView) findViewById(R.id.tv_period_duration_content);
        circleContent = (TextView) findViewById(R.id.tv_period_circle_content);

        ViewUtils.mirrorCompoundDrawables(babyoutContent);
        ViewUtils.mirrorCompoundDrawables(durationContent);
        ViewUtils.mirrorCompoundDrawables(circleContent);
        ViewUtils.mirrorCompoundDrawables(babyGenderContent);
        predictionSwitch = (SwitchNewButton) findViewById(R.id.sb_mode_prediction);
        predictionSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Every toggle is logged, including ones reverted below.
                StatisticsManager.onEvent(getApplicationContext(), "znyc");
                if (isChecked) {
                    // A logged-out user gets the login dialog, and restoreCheck puts the switch
                    // back; nothing is stored.
                    if (!UserController.getInstance().isLoggedIn(activityContext)) {
                        DialogHelper.showLoginDialog(activityContext);
                        predictionSwitch.restoreCheck();
                        return;
                    }
                    // In prepare mode, turning on needs confirmation; cancel restores the switch.
                    // Only predictionEnabled changes here, and saveData stores it.
                    if (destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                        showDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_5), new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancle() {
                                predictionSwitch.restoreCheck();
                            }

                            @Override
                            public void onOk() {
                                predictionEnabled = true;
                            }
                        });
                    } else {
                        predictionEnabled = true;
                    }
                } else {
                    predictionEnabled = false;
                }
            }
        });

        // The button exists only in a mode switch; in plain settings use the screen saves on back
        // instead.
        if (isModeChange) {
            changeModeButton.setVisibility(View.VISIBLE);
            changeModeButton.setText(DynamicLangController.getPluginString(R.string.app_activity_identitiy_setting_string_5));
            trackSetting("sfsz_ksanbg", changeModeButton.getText().toString());

            changeModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap ends here, with a toast, before any dialog opens.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils2.showToast(context, R.string.not_network);
                        return;
                    }
                    // The flow depends on the mode being left. Mother mode goes through a check
                    // and the lactation dialog, pregnancy-baby mode goes through
                    // showModeSwitchDialog, and all others apply directly.
                    if (identifyMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                        MineClickUtil.checkAndRun(ModeSettingActivity.this, destMode, new Runnable() {
                            @Override
                            public void run() {
                                showLactationDialogAndNext();
                            }
                        });
                    } else if (identifyMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                        // onComplete and onDelete run the same steps; onError leaves the screen
                        // open.
                        ModeChangeHelper.getInstance().showModeSwitchDialog(ModeSettingActivity.this, destMode, intentParam, new ModeYuchanqiController.OperationCallback() {
                            @Override
                            public void onError(int code) {
                            }

                            @Override
                            public void onComplete(int code) {
                                // For target 3, newBaby is built before createBabyAndApply so the
                                // creation call has a model.
                                if (destMode == 3) {
                                    createBabyIfNeeded();
                                }
                                createBabyAndApply();
                            }

                            @Override
                            public void onDelete() {
                                if (destMode == 3) {
                                    createBabyIfNeeded();
                                }
                                createBabyAndApply();
                            }
                        });
                    } else {
                        createBabyAndApply();
                    }
                    // Logged after the flow starts, whatever branch ran and whether it later
                    // succeeds.
                    trackSetting("sfsz_ksandj", changeModeButton.getText().toString());
                }
            });
        }

        //设置监听器
        scrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop) {
                //更新scrollY
                scrollY = top;
                // false lets the titleGray guard skip repaints when the state has not changed.
                updateStatusBar(false);
            }
        });

        // Runs last, once every view above is found.
        updateSkinSafely();
    }

    /**
     * 显示经期周期滚轮
     */
    final void showCircleDialog() {
        try {
            // true makes PeriodDialog act as the cycle picker; showDurationDialog passes false.
            PeriodDialog periodDialog = new PeriodDialog(this, circleIndex, true);
            periodDialog.setOkListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    circleContent.setText(UnitTextFormatter.Companion.formatDays(which));
                    circleIndex = which;
                    circleChanged = true;
                    // which is used directly as the day count. With prediction on and a logged-in
                    // user, a confirm dialog offers to turn prediction off; OK clears
                    // predictionEnabled and unchecks the switch without firing its listener.
                    if (predictionSwitch.isChecked() && UserController.getInstance().isLoggedIn(activityContext)) {
                        showDialog(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_11), new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancle() {
                            }

                            @Override
                            public void onOk() {
                                predictionEnabled = false;
                                predictionSwitch.setCheckWithoutNotify(predictionEnabled);
                            }
                        });

                    }
                    // Posted on every confirm, before anything is saved.
                    EventBus.getDefault().post(new ModeChangeEvent(136));
                }
            });
            periodDialog.setCancelListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            periodDialog.setCancelable(true);
            periodDialog.setTitle(getString(R.string.identify_title_circle));
            periodDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target mode; after initData it equals identifyMode when the intent gave none.
     */
    public int getChangeMode() {
        return destMode;
    }

    /**
     * Exposes whether the screen is in mode-switch use.
     */
    public boolean getIsModeChange() {
        return isModeChange;
    }

    final void showDurationDialog() {
        try {
            // Unlike the cycle picker, confirming here never asks about prediction.
            PeriodDialog periodDialog = new PeriodDialog(this, durationIndex, false);
            periodDialog.setOkListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    durationContent.setText(UnitTextFormatter.Companion.formatDays(which));
                    durationIndex = which;
                    durationChanged = true;
                }
            });
            periodDialog.setCancelListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            periodDialog.setCancelable(true);
            periodDialog.setTitle(getString(R.string.identify_title_duration));
            periodDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout inflated by the base activity; initUI looks up its views by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_mode_setting;
    }

    public void handlerNextStep() {
        // All four conditions must hold: came from a mode change, the target is pregnancy or
        // mother, this is a mode switch, and the target equals the mother value. The gender picker
        // then chains into the date picker.
        if (fromModeChange && toPregnancyOrMother && isModeChange && destMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            showGenderPicker();
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.mode_yuner_setting_title));
        }
    }

    @Override
    public void onBackPressed() {
        //如果是模式切换页面,则不保存修改
        if (!isModeChange) {
            // saveData runs before super, so settings are written before the activity finishes.
            saveData();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during creation; this screen sets
        // its own status bar colors in initModeTitleBar and updateStatusBar.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);

        // parseIntent must come first: initData relies on destMode still being -1 when the intent
        // gave no target.
        parseIntent(savedInstanceState);
        init();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the param is kept. Picked values and changed flags are not, so a recreated screen
        // reloads from prefs.
        if (intentParam != null) {
            outState.putSerializable("modeIntentParam", intentParam);
        }
    }

    /**
     * 显示出生日期选择器
     */
    public void showBabyoutDialog() {
        // In the pregnancy-add case the pregnancy start time is loaded first and passed as
        // preBirth; a result that is not a Calendar becomes null.
        if (addForPeriodWhenPregnancy && identifyMode == 1 && destMode == 3) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
                }

                @Override
                public void onFinish(Object data) {
                    Calendar calendar = null;
                    if (data instanceof Calendar) {
                        calendar = (Calendar) data;
                    }
                    showBabyoutPicker(calendar);
                }
            });
        } else {
            showBabyoutPicker(null);
        }
    }

    public void showDialog(String msg, ConfirmDialog.ConfirmDialogListener mReasonListener) {
        try {
            // Shared confirm dialog with a fixed title and the caller's message and listener;
            // errors are printed.
            ConfirmDialog dialog = new ConfirmDialog(this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_12), msg);
            dialog.setOnClickListener(mReasonListener);
            // 显示
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries the param that parseIntent reads back under the same key.
     */
    public static void enterActivity(Context context, ModeIntentParam params) {
        Intent it = new Intent();
        it.setClass(context, ModeSettingActivity.class);
        it.putExtra("modeIntentParam", params);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private void updateGenderText() {
        // Keeps the label in step with gender using the same index rule as the picker.
        if (gender == 2) {
            babyGenderContent.setText(genderLabels[0]);
        } else {
            babyGenderContent.setText(genderLabels[1]);
        }
    }

    private void showBabyPickerAlt() {
        // Same handling as showBabyPicker, but through showBabyChooseDialog.
        babyAddController.showBabyChooseDialog(this, new Function2<BabyModel, Boolean, Unit>() {
            @Override
            public Unit invoke(BabyModel babyModel, Boolean aBoolean) {
                if (babyModel == null || !aBoolean) {
                    createBabyIfNeeded();
                } else {
                    chosenBaby = babyModel;
                    chosenBaby.setIsChecked(1);
                }
                createBabyAndApply();
                return null;
            }
        });
    }

    private void showSameBabyDialog(final BabyModel babyModel) {
        final SameBabyDialog dialog = new SameBabyDialog(this);
        dialog.bindBaby(babyModel);
        dialog.setListener(new SameBabyDialog.SameBabyListener() {
            @Override
            public void onAnotherBabyClick() {
                createBabyIfNeeded();
                createBabyAndApply();
            }

            @Override
            public void onSameBabyClick() {
                // The existing model becomes newBaby, so createBabyIfNeeded will not build another
                // one; cancel does nothing.
                newBaby = babyModel;
                newBaby.setIsChecked(1);
                createBabyAndApply();
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    final void createBabyAndApply() {
        // Only a mode switch into 3 registers newBaby first, and applyModeChange then waits for
        // the callback. Every other case applies at once.
        if (isModeChange && destMode == 3) {
            createBabyIfNeeded();
            ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).createBaby(newBaby, new Callback2<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // A false result stops here with the screen open; true posts applyModeChange
                    // to the UI thread.
                    if (aBoolean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyModeChange();
                            }
                        });
                    }
                }
            });
        } else {
            applyModeChange();
        }
    }

    final void trackSetting(String set, String way) {
        //埋点统计
        HashMap<String, String> map = new HashMap<String, String>();
        // The button text is sent as the value of "leixing" under the event name given in set.
        map.put("leixing", way);
        StatisticsManager.onEventMap(AppContextHolder.getContext(), set, map);
    }

    private void saveData() {
        // 保存宝宝
        if (needsBabySave() && !(identifyMode == 1 && currentBaby == null && destMode != 3)) {
            // The old id counts only when that baby is checked (1); otherwise 0 is sent. The
            // report is skipped when leaving mode 1 with no cached baby and a target other than 3.
            // Example: current 1, target 3, no cached baby gives a report of 0 and newBaby's id.
            long currentBabyId = (currentBaby != null && currentBaby.getIsChecked() == 1) ? currentBaby.getBabyId() : 0;
            // 0 stands in for a missing new baby.
            long newBabyId = newBaby != null ? newBaby.getBabyId() : 0;
            BabyController.reportBabyChange(currentBabyId, newBabyId, identifyMode, destMode, "3");
        }

        //是否改变持续时间
        if (durationChanged) {
            // Writes the duration, then fixes the last period end and posts event 136, in that
            // order.
            DataSaverPrefs.getInstance(getApplicationContext()).setPeriodDuration(durationIndex);
            ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).fixLastPeriodEndCalendar();
            EventBus.getDefault().post(new ModeChangeEvent(136));
        }
        //是否改变经期周期
        if (circleChanged) {
            // The old value is read before writing, so events fire only on a real change. Example:
            // stored 28, picked 28 saves but posts nothing.
            int circlePre = DataSaverPrefs.getInstance(getApplicationContext()).getPeriodCircle();
            DataSaverPrefs.getInstance(getApplicationContext()).setPeriodCircle(circleIndex);
            if (circleIndex != circlePre) {
                if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(getApplicationContext())) {
                    ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).postEvent(1);
                }
                ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).postEvent(0);
            }
        }
        // 预测区域显示时，按开关状态保存预测设置
        if (predictionContainer.getVisibility() == View.VISIBLE) {
            // The on case stores true if needed; the off case unchecks, stores false and posts
            // events only if it was on.
            if (predictionEnabled) {
                enableAverage();
            } else {
                predictionEnabled = false;
                resetUserUseAverage();
            }
        }
        // Runs after the writes above so the sync sees the new values; saveAverageSetting must
        // follow the enable/reset step.
        notifyModeChanged();
        saveAverageSetting();
    }

    /**
     * Gender row and its hint always change visibility together.
     */
    private void setBabyGenderVisibility(int visibility) {
        babyGenderContainer.setVisibility(visibility);
        babyGenderHint.setVisibility(visibility);
    }

    /**
     * Date row and its hint always change visibility together.
     */
    private void setBabyoutVisibility(int visibility) {
        babyoutContainer.setVisibility(visibility);
        babyoutHint.setVisibility(visibility);
    }


    private boolean matchExistingBaby() {
        // Runs only while no newBaby exists; babyList must already be set. The first baby born on
        // the same calendar day with the same gender opens the same-baby dialog and returns true;
        // otherwise it returns false.
        if (newBaby == null) {
            for (BabyModel model : babyList) {
                // A null selectedDate becomes today before the first comparison.
                if (selectedDate == null) {
                    selectedDate = Calendar.getInstance();
                }
                Calendar babyBirth = Calendar.getInstance();
                babyBirth.setTimeInMillis(model.getBirthday());
                if (CalendarUtil.isSameDay(selectedDate, babyBirth)) {
                    if (model.getGender() == gender) {
                        showSameBabyDialog(model);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showBabyDialog() {
        // Blocks a second dialog until the callback clears the flag.
        if (babyDialogShowing) {
            return;
        }
        // The model is only for the status check; selectedDate must be set.
        BabyModel model = BabyController.getInstance().buildBabyModel("", DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_8), gender, selectedDate.getTimeInMillis());
        model.setIsChecked(1);
        babyDialogShowing = true;
        babyAddController.refreshBabyStatus(model, true, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer showState) {
                chosenBaby = null;
                babyDialogShowing = false;
                // States 1, 2, 3, 4, 9 and 10 build newBaby and apply. 5, 7 and 8 show info, hint
                // or error dialogs and stop there.
                if (4 == showState) {
                    createBabyIfNeeded();
                    createBabyAndApply();
                } else if (1 == showState) {
                    createBabyIfNeeded();
                    createBabyAndApply();
                } else if (2 == showState || 3 == showState) {
                    createBabyIfNeeded();
                    createBabyAndApply();
                } else if (5 == showState) {
                    babyAddController.showBabyInfo(ModeSettingActivity.this);
                } else if (8 == showState) {
                    babyAddController.showBabyErrorDialog(ModeSettingActivity.this);
                } else if (7 == showState) {
                    babyAddController.showBabyAddHint(ModeSettingActivity.this);
                } else if (9 == showState) {
                    createBabyIfNeeded();
                    createBabyAndApply();
                } else if (10 == showState) {
                    createBabyIfNeeded();
                    createBabyAndApply();
                } else {
                    // Any other state applies without building first; for target 3,
                    // createBabyAndApply builds newBaby itself.
                    createBabyAndApply();
                }
                return null;
            }
        });
    }

    /**
     * 目标模式为3且支持宝宝时返回true
     */
    private boolean isPregnancyBabyMode() {
        return destMode == 3 && BabyController.getInstance().isSupported();
    }
}
