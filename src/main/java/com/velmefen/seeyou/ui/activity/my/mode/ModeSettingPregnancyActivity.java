/*
 * Screen for setting the date held in yuchanDate, either as a plain setting or, when isModeChange
 * is set, as the entry into pregnancy mode. onCreate reads the launch parameters and finds the
 * views. initData then loads the stored values in a TaskGroupHelper task, and refreshUI fills the
 * rows. The date comes from shadowManager's picker or is derived by calcYuchanDate from a
 * last-period date plus a cycle length. setLastPeriodDate then stores it in yuchanDate and
 * yuchanCalendar. In a mode change, the button runs a dirty-pregnancy check, confirmation and
 * changeMode, which saves, posts HandModeChange and finishes. Otherwise onBackPressed saves only
 * if the formatted date differs from initialDay.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.Mine2PregnancyToolStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.MineShadowUtil;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineDoorHelper;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CodeParser;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.event2.BabyTypedItem;
import language.LanguageHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeSettingPregnancyActivity extends TorneViaActivity implements View.OnClickListener {
    private static final String TAG = "ModeSettingMotherActivity";
    /**
     * Compared case-insensitively with Activity.getLocalClassName() of the watched activity in
     * changeMode.
     */
    private static final String MY_PROFILE_ACTIVITY = "ui.activity.my.myprofile.MyProfileActivity";
    private static final String CALENDAR_IDENTITY_ACTIVITY = "com.quavolix.calendar.activity.identity.CalendarIdentityActivity";
    /**
     * Chooses between the mode-change flow and the plain-setting flow. It comes from the intent or
     * the restored bundle, and it selects where getYuchanTime reads the date.
     */
    private boolean isModeChange;
    private BabyModel babyModel;
    private TextView yuchanContent;
    private TextView yuchanBetween;
    /**
     * Written in changeMode's background step before saveData reads it in onFinish; it stays 0 on
     * the plain-setting path, where saveData skips the baby report.
     */
    private int identifyRole;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    /**
     * 预产期
     */
    Calendar yuchanDate;
    private Activity activity;
    /**
     * 是否由用户手动选择了日期
     */
    private boolean hasSelectedDate;
    /**
     * Formatted yuchanDate as loaded by initData; it stays "" when no date was stored, so any date
     * picked later counts as a change in onBackPressed.
     */
    private String initialDay = "";
    /**
     * Passed unchanged to ModeChangeHelper.changeMode; it defaults to 0 when absent from the
     * intent or bundle.
     */
    private int fromType;
    private TextView calcYuchanButton;
    /**
     * Read only from the intent; onSaveInstanceState does not store it.
     */
    private String paramTitle;
    /**
     * 标题内容
     */
    private TextView titleContent;
    /**
     * 上次生理期日期
     */
    private TextView lastPeriodContent;
    /**
     * 模式切换按钮
     */
    private TextView modeChangeButton;
    /**
     * 上次生理期
     */
    private Calendar lastPeriodCalendar;
    private LoadingView loadingView;
    private RelativeLayout circleRow;
    private TextView circleContent;
    /**
     * Cycle length in days as chosen in PeriodDialog or loaded from DataSaverPrefs; 0 means unset.
     * The last-period and cycle dialogs then open each other until both values exist.
     */
    private int circleType;
    /**
     * Length in days of the period that changeMode adds when the calendar has no period yet.
     */
    private int periodDuration;
    private View calcRow;
    private View lastPeriodRow;
    private View yuchanRow;
    private ImageView lastPeriodArrow;
    private boolean hasPeriod;
    private boolean pendingRefresh = false;
    private View dratevioLine;
    private View yuchanCircleLine;
    private List<BabyModel> babyList;
    /**
     * Working copy of the date, set to today plus 30 days when initData finds no stored date.
     * changeMode and syncUserData read this one, not yuchanDate.
     */
    private Calendar yuchanCalendar;
    /**
     * The shared ModeYuchanqiController instance, set in onCreate before any method here uses it.
     */
    private ModeYuchanqiController shadowManager;
    private static JoinPoint.StaticPart clickJoinPoint;


    private String[] getPregnancyData(Calendar lmpCalendar, Calendar yuchanCalendar) {
        String[] strings = new String[2];
        String lastPeriodString = ModeSettingActivity.DAY.format(yuchanCalendar.getTime());
        int[] yunWeek = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class)
                .getWeeksAndDaysOfPregnancy(lmpCalendar);
        String pregnanceWeek;
        if (yunWeek[1] == 0) {
            pregnanceWeek = StringUtils.concat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_6), yunWeek[0], DynamicLangController
                    .getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_7));
        } else {
            pregnanceWeek = StringUtils.concat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_6), yunWeek[0], DynamicLangController
                    .getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_8), yunWeek[1], DynamicLangController
                    .getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_9));
        }
        strings[0] = lastPeriodString;
        strings[1] = pregnanceWeek;
        return strings;
    }

    /**
     * 加载最后一次生理期的日期
     */
    private void loadLastPeriodDate() {
        // onExcute fills lastPeriodCalendar through loadLatestPeriodCalendar, and onFinish gets
        // that same calendar back. That calendar is never null, so the format call needs no check.
        TaskGroupHelper.submit(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return loadLatestPeriodCalendar();
            }

            @Override
            public void onFinish(Object o) {
                Calendar calendar = (Calendar) o;
                lastPeriodContent.setText(ModeSettingActivity.DAY.format(calendar.getTime()));
            }
        });
    }


    private void syncUserData() {
        // Syncs only once a working date exists; saveData calls this after the pregnancy has been
        // opened.
        if (yuchanCalendar != null) {
            UserSyncManager.getInstance().syncUser();
        }
    }

    private void initModeTitleBar() {
        // Routes the back arrow through onBackPressed, so a changed date is saved the same way as
        // with the system back key.
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
        setStatusbarGrayWithTitleBar();
    }

    /**
     * Derives a date from dateBegin and the cycle length, maps it back to a pregnancy start and
     * asks shadowManager whether that start lies in a pregnancy gap. On true, the callers return
     * without touching any field.
     */
    private boolean isDateInvalid(Calendar dateBegin, int lastPeriodDays) {
        Calendar yuchanCalendar = calcYuchanDate(dateBegin, lastPeriodDays);
        if (yuchanCalendar != null) {
            Calendar compareCalendar = ModeChangeController.getPregnancyStartCalendar(yuchanCalendar);
            boolean gap = shadowManager.isInPregnancyGap(compareCalendar);
            if (gap) {
                return true;
            }
        }
        return false;
    }

    private void readIntentParams(Bundle bundle) {
        // A restored bundle takes precedence over the intent; only the two values saved in
        // onSaveInstanceState come back from it.
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                isModeChange = intent.getBooleanExtra("isModeChange", false);
                fromType = intent.getIntExtra("fromType", 0);
                paramTitle = intent.getStringExtra("param_title");
            }
        } else {
            isModeChange = bundle.getBoolean("isModeChange", false);
            fromType = bundle.getInt("fromType", 0);

        }
    }

    private void checkLactationAndProceed() {
        // Second confirmation on the checkDirtyAndSave path. OK leads to confirmEndPregnancy and,
        // on success, to changeMode; either cancel leaves the screen unchanged.
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class)
                .showLactationDialog(this, new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        ModeChangeHelper.getInstance().confirmEndPregnancy(ModeSettingPregnancyActivity.this, new ModeChangeHelper.ResultCallback() {

                            @Override
                            public void onSuccess() {
                                changeMode();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    /**
     * 检测脏数据然后保存数据
     */
    final void checkDirtyAndSave(final Calendar pregnancyCalendar, final Calendar yuchanCalendar) {
        // A Boolean true as the first callback argument opens the dirty dialog and stops. Any
        // other value leads to the lactation dialog. An empty argument array throws, and the catch
        // swallows it after printing, so nothing further happens.
        MineShadowUtil.toCalendar().isExistDirtyPregnancyWithCompare(pregnancyCalendar, new Callback() {

            @Override
            public Object call(Object... objects) {
                try {
                    if (objects != null && objects[0] instanceof Boolean && (Boolean) objects[0]) {
                        showDirtyDialog(pregnancyCalendar, yuchanCalendar);
                        return null;
                    }
                    checkLactationAndProceed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }


    /**
     * 保存预产期
     */
    private void saveLastPeriod(Calendar yuchanCalendar) {
        // Opens the pregnancy with a last-period start of yuchanCalendar minus 280 days; for
        // example, a date 280 days from today gives a start of today.
        Calendar lmpCalendar = getLmpCalendar(yuchanCalendar);
        shadowManager.openPregnancyAndRefresh(activity, lmpCalendar, yuchanCalendar);
    }

    public void onDirtyReSelect() {
        // Result 2 of the dirty dialog: the user picks the date again in the same picker as the
        // yuchan row.
        Logger2.info(TAG, "dirty#onDirtyReSelect");
        showYuchanPicker();
    }

    public void onDirtyRemove(Calendar srcPregnancyCalendar, Calendar srcYuchanCalendar) {
        // Result 1 of the dirty dialog: applies the date without a toast (fromUser false), then
        // has shadowManager refresh the pregnancy state.
        Logger2.info(TAG, "dirty#onDirtyRemove");
        setLastPeriodDate(srcYuchanCalendar, false);
        shadowManager.refreshPregnancyState(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two values survive recreation; all dates are reloaded by initData.
        outState.putBoolean("isModeChange", isModeChange);
        outState.putInt("fromType", fromType);

    }

    /**
     * Click body for the rows registered in setListener, dispatched by view id; ids not listed
     * here are ignored.
     */
    static final void handleClick(ModeSettingPregnancyActivity activity, View clickView, JoinPoint joinPoint) {
        final int viewId = clickView.getId();
        if (viewId == R.id.rl_mode_yuchan) {
            activity.showYuchanPicker();
        } else if (viewId == R.id.rl_mode_pregnancy_calculate) {
            activity.toggleLastPeriodRow();
        } else if (viewId == R.id.rl_mode_pregnancy_last_period) {
            activity.showLastPeriodDialog();
        } else if (viewId == R.id.tv_calc_yuchan) {
            // The title is left empty and withUseWebTitle(true) is set, so the page's own title is
            // shown.
            WebViewActivity.enterActivity(activity.getApplicationContext(), WebViewParams.newBuilder().withUrl(ApiEndpoint.yuchanqi.getUrl()).withTitle("").withUseWebTitle(true)
                    .withIgnoreNight(false).withRefresh(false).build());
        } else if (viewId == R.id.rl_mode_period_circle_yuchan) {
            activity.showPregnancyCircleDialog();
        }
    }

    private void showYuchanPicker() {
        // Only onDateChanged acts: it applies the picked date with fromUser false, so no toast
        // appears. Cancel and no change leave the fields as they are.
        shadowManager.loadOperationType(this, yuchanDate, false, isModeChange, new ModeYuchanqiController.SelectionCallback() {

            @Override
            public void onNoChange() {
            }

            @Override
            public void onDateChanged(Calendar pregnancyCalendar) {
                setLastPeriodDate(pregnancyCalendar, false);

            }

            @Override
            public void onCancle() {
            }
        });
    }

    private void showYuchanInfo(Calendar yuchanCalendar) {
        String[] data = getYuchanData(yuchanCalendar);
        showYuchanTexts(data);
    }

    private void showYuchanTexts(String[] data) {
        // data[0] is the formatted date and data[1] the header plus the week text, as built by
        // getYuchanData.
        yuchanContent.setVisibility(View.VISIBLE);
        yuchanContent.setText(data[0]);
        SpannableStringBuilder builder = new SpannableStringBuilder(data[1]);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_b));
        String yun_setting_content_header = DynamicLangController.getPluginString(R.string.yun_setting_content_header);
        // The true flag makes 16 a size in dip rather than pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The spans run from the header's length to the end of data[1], so only the week text is
        // red, 16dp and bold. For example, a 5-character header in a 12-character string gives the
        // range 5 to 12. In Vietnamese the range also starts with the added space.
        builder.setSpan(redSpan, yun_setting_content_header.length(), data[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(absoluteSizeSpan, yun_setting_content_header.length(), data[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan, yun_setting_content_header.length(), data[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yuchanBetween.setText(builder);
    }

    private void setLastPeriodDate(Calendar yuchanCalendar, boolean fromUser) {
        // yuchanCalendar must be non-null: getYuchanData and the clone below dereference it
        // unconditionally. Each field gets its own clone, so changing one never moves the other.
        if (yuchanCalendar != null) {
            this.yuchanDate = (Calendar) yuchanCalendar.clone();
        }
        String[] data = getYuchanData(yuchanCalendar);
        showYuchanTexts(data);
        this.yuchanCalendar = (Calendar) yuchanCalendar.clone();
        if (fromUser) {
            // Only user-driven calculations (from the last-period or cycle dialog) show the toast
            // with the formatted date.
            hasSelectedDate = true;
            ToastUtils2.showToast(getApplicationContext(), DynamicLangController.getPluginFormattedString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_5, data[0]));
        } else {
            hasSelectedDate = false;
        }
    }

    public void showLastPeriodDialog() {
        // Selectable range is from 282 days ago up to yesterday; the dialog opens on the current
        // lastPeriodCalendar, or on today when none is set.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.add(Calendar.DAY_OF_YEAR, -282);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.add(Calendar.DAY_OF_YEAR, -1);
        Calendar initCalendar = Calendar.getInstance();
        if (this.lastPeriodCalendar != null) {
            initCalendar = (Calendar) this.lastPeriodCalendar.clone();
        }
        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).showSetHomeDialog(this, fromCalendar, toCalendar, initCalendar,
                new BabyOutDialogManager.BabyOutCallback() {

                    @Override
                    public void onDateSelected(final Calendar selectCalendar) {
                        // With a cycle set, a choice whose derived date falls in a gap is dropped,
                        // and lastPeriodCalendar and the row text stay as before.
                        if (circleType != 0 && isDateInvalid(selectCalendar, circleType)) {
                            return;
                        }
                        lastPeriodContent.setText(ModeSettingActivity.DAY.format(selectCalendar.getTime()));
                        lastPeriodCalendar = (Calendar) selectCalendar.clone();
                        if (circleType != 0) {
                            // Both inputs exist now, so the date is derived and applied with a
                            // toast.
                            Calendar yuchanCalendar = getCalcYuchanCalendar();
                            setLastPeriodDate(yuchanCalendar, true);
                        } else {
                            //case:周期未设置，先选择周期
                            showPregnancyCircleDialog();
                        }
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    public void showPregnancyCircleDialog() {
        // which is the chosen cycle length in days; the third argument comes from the PeriodDialog
        // API and is not used here.
        PeriodDialog periodDialog = new PeriodDialog(this, circleType, true);
        periodDialog.setOkListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Validity is checked with the new cycle before circleType is overwritten, so a
                // rejected choice leaves the previous cycle in place.
                if (lastPeriodCalendar != null && isDateInvalid(lastPeriodCalendar, which)) {
                    return;
                }
                circleContent.setText(UnitTextFormatter.Companion.formatDays(which));
                circleType = which;
                if (lastPeriodCalendar != null) {
                    Calendar yuchanCalendar = getCalcYuchanCalendar();
                    setLastPeriodDate(yuchanCalendar, true);
                } else {
                    showLastPeriodDialog();
                }
            }
        });
        periodDialog.setCancelable(true);
        periodDialog.setTitle(getString(R.string.identify_title_circle));
        periodDialog.show();
    }

    /**
     * 计算预产期
     */
    private Calendar getCalcYuchanCalendar() {
        // Uses the current lastPeriodCalendar and circleType; callers only reach this once
        // circleType is non-zero and lastPeriodCalendar has been set.
        Calendar yuchanCalendar = calcYuchanDate(lastPeriodCalendar, circleType);
        return yuchanCalendar;
    }

    /**
     * 切换模式
     */
    private void changeModeWithCheck() {
        // Confirmation step on the showPregnancyDirtyDialogIfNeed path; only onSuccess continues
        // to changeMode.
        ModeChangeHelper.getInstance().confirmEndPregnancy(this, new ModeChangeHelper.ResultCallback() {

            @Override
            public void onSuccess() {
                changeMode();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 保存数据并且切换
     */
    private void changeMode() {
        // Target role for the switch; it also decides the homepage flag in onFinish (role == 3).
        final int role = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY();
        TaskGroupHelper.addTaskWithMsg(this, DynamicLangController.getPluginString(R.string.mine_mode_change_tip), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Reads the current role before the switch, so saveData can tell whether the user
                // is leaving role 3. The selected baby's virtual id is stored for later.
                identifyRole = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
                if (isModeChange && identifyRole == 3 && BabyController.getInstance().isSupported()) {
                    babyModel = BabyController.getInstance().getCachedSelectedBaby();
                    if (babyModel != null) {
                        MineUserPrefs.getInstance().setLastVirtualBaby(babyModel.getBabyVirtualId());
                    }
                }
                // Only a successful switch closes an identity or profile screen found by the
                // activity watcher, and that happens only when MineDoorHelper's optimization is
                // off; the thread then sleeps 300 ms.
                boolean changeSuccess = ModeChangeHelper.getInstance().changeMode(role, fromType);
                if (changeSuccess) {
                    try {
                        if (!MineDoorHelper.getInstance().isOptimizeEnabled()) {
                            Activity runningActivity = WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
                            boolean isEnterMyProfile =
                                    runningActivity != null && (runningActivity.getLocalClassName().equalsIgnoreCase(CALENDAR_IDENTITY_ACTIVITY)
                                            || runningActivity.getLocalClassName().equalsIgnoreCase(MY_PROFILE_ACTIVITY));
                            if (isEnterMyProfile) {
                                runningActivity.finish();
                                Thread.sleep(300);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return changeSuccess;
            }

            @Override
            public void onFinish(Object o) {
                // Recorded before the result check, so failed switches are counted too.
                recordStatistics("sfsz_ksandj", modeChangeButton.getText().toString());
                // A null or false result from onExcute stops here: nothing is saved and the screen
                // stays open.
                if (o == null || !(Boolean) o) {
                    return;
                }
                saveData();
                // Without any recorded period, one is added from the start derived from
                // yuchanCalendar. For example, with periodDuration 5 it ends 5 days after that
                // start.
                if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()) {
                    Calendar lmpCalendar = getLmpCalendar(yuchanCalendar);
                    Calendar start = (Calendar) lmpCalendar.clone();
                    start.add(Calendar.DAY_OF_YEAR, periodDuration);
                    ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).addPeriod(lmpCalendar, start);
                }
                ModeChangeHelper.getInstance().showModeChangeToast(role);
                // Ordering: data is saved and the event posted before finish, and only then is the
                // homepage opened.
                EventBus.getDefault().post(new HandModeChange(1, role));
                finish();
                ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(role == 3);
            }

        });
    }

    private void recordStatistics(String eventCode, String type) {
        // The button text is sent under the "leixing" key, so the change and exposure events carry
        // the same label.
        HashMap<String, String> map = new HashMap<>();
        map.put("leixing", type);
        StatisticsManager.onEvent(AppContextHolder.getContext(), eventCode, map);
    }

    public static void enterActivity(Context context, boolean isModeChange) {
        // Shorthand overload: fromType 0 and an empty title.
        enterActivity(context, isModeChange, 0);
    }

    private void initData() {
        loadingView.setStatus(111101);
        TaskGroupHelper.submit(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Loads the cycle, period length and date, plus the baby list where supported. In
                // a mode change the date comes from ModeChangeController; otherwise it comes from
                // the stored pregnancy.
                circleType = DataSaverPrefs.getInstance(getApplicationContext()).getAccountIntC();
                periodDuration = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getHandPeriodDuration();
                yuchanDate = getYuchanTime();
                if (yuchanDate != null) {
                    initialDay = ModeSettingActivity.DAY.format(yuchanDate.getTime());
                    yuchanCalendar = (Calendar) yuchanDate.clone();
                } else {
                    // No stored date: the working copy becomes today plus 30 days, while
                    // yuchanDate stays null and initialDay stays "".
                    yuchanCalendar = Calendar.getInstance();
                    yuchanCalendar.add(Calendar.DAY_OF_YEAR, 30);
                }
                if (BabyController.getInstance().isSupported()) {
                    babyList = ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getBabyList();
                }
                hasPeriod = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod();
                return null;
            }

            @Override
            public void onFinish(Object o) {
                // Clears the loading state set at the start of initData before filling the views.
                loadingView.setStatus(0);
                refreshUI();
            }
        });
    }

    private void initTitle() {
        String title = paramTitle;
        if (StringUtils.isEmpty(title)) {
            if (isModeChange) {
                title = SetModeHelper.getModeName(ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY());
                title += "模式设置";
            } else {
                title = SetModeHelper.getPeriodSettingTitle();
            }
        }
        titleBarCommon.setTitle(title);
    }

    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingPregnancyActivity_string_1));
        yuchanRow = this.findViewById(R.id.rl_mode_yuchan);
        yuchanContent = (TextView) this.findViewById(R.id.tv_mode_yuchan_content);
        yuchanBetween = (TextView) this.findViewById(R.id.tv_mode_yuchan_between);
        calcRow = this.findViewById(R.id.rl_mode_pregnancy_calculate);
        lastPeriodRow = this.findViewById(R.id.rl_mode_pregnancy_last_period);
        dratevioLine = this.findViewById(R.id.line_dratevio);
        lastPeriodArrow = (ImageView) this.findViewById(R.id.iv_mode_pregnancy_arrow);
        lastPeriodContent = (TextView) this.findViewById(R.id.tv_mode_pregnancy_last_period_content);
        modeChangeButton = (TextView) this.findViewById(R.id.mode_change_btn);
        calcYuchanButton = (TextView) this.findViewById(R.id.tv_calc_yuchan);
        yuchanCircleLine = this.findViewById(R.id.line_yuchan_circle);
        circleRow = (RelativeLayout) this.findViewById(R.id.rl_mode_period_circle_yuchan);
        circleContent = (TextView) this.findViewById(R.id.tv_period_circle_content_yuchan);
        loadingView = (LoadingView) this.findViewById(R.id.loading_view);
        loadingView.setStatus(0);
        titleContent = (TextView) this.findViewById(R.id.tv_mode_yuchan_title);
        // German text gets a smaller 13sp title.
        if (IntlManager.Companion.getInstance().getCurrentLanguage().equals(Locale.GERMAN.getLanguage())) {
            titleContent.setTextSize(13f);
        }
        arrow1 = (ImageView) this.findViewById(R.id.ivArrow);
        // Auto-mirrored drawables flip in right-to-left layouts, so the row arrows point the right
        // way there.
        arrow1.getDrawable().setAutoMirrored(true);
        arrow2 = (ImageView) this.findViewById(R.id.ivArrow1);
        arrow2.getDrawable().setAutoMirrored(true);
        arrow3 = (ImageView) this.findViewById(R.id.ivArrow3_yuchan);
        arrow3.getDrawable().setAutoMirrored(true);
        lastPeriodArrow.getDrawable().setAutoMirrored(true);
        // Runs last because it wires the views found above and reads isModeChange, which
        // readIntentParams has already set.
        setListener();

    }

    private void toggleLastPeriodRow() {
        // The last-period row, its divider lines and the cycle row are shown and hidden together;
        // the arrow icon shows which state is open.
        if (lastPeriodRow.getVisibility() == View.VISIBLE) {
            lastPeriodRow.setVisibility(View.GONE);
            lastPeriodArrow.setImageResource(R.drawable.all_icon_arrow);
            dratevioLine.setVisibility(View.GONE);
            yuchanCircleLine.setVisibility(View.GONE);
            circleRow.setVisibility(View.GONE);
        } else {
            lastPeriodRow.setVisibility(View.VISIBLE);
            lastPeriodArrow.setImageResource(R.drawable.all_arrow_down);
            dratevioLine.setVisibility(View.VISIBLE);
            yuchanCircleLine.setVisibility(View.VISIBLE);
            circleRow.setVisibility(View.VISIBLE);
        }
    }

    private void showTip() {
        // Any failure here is printed and ignored, so the rest of the screen still loads.
        try {
            TextView tipView = (TextView) this.findViewById(R.id.tv_des);
            tipView.setText("");
            String tip = DynamicLangController.getPluginString(R.string.yunyu_mode_set_tip);
            tipView.setText(tip);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void refreshUI() {
        // Runs after initData; loadLastPeriodDate then fills lastPeriodCalendar before the
        // last-period dialog uses it.
        showYuchanInfo(yuchanDate);
        if (!hasPeriod) {
            pendingRefresh = true;
        }
        loadLastPeriodDate();
        circleContent.setText(UnitTextFormatter.Companion.formatDays(circleType));
        showTip();
    }

    private void saveData() {
        // The baby change is reported only when leaving role value 3 during a mode change. The baby
        // id is passed only when the cached baby is checked (value 1); otherwise 0 is sent.
        if (isModeChange && identifyRole == 3 && BabyController.getInstance().isSupported()) {
            BabyModel model = babyModel;
            BabyController.reportBabyChange(model != null && model.getIsChecked() == 1 ? babyModel.getBabyId()
                    : 0L, 0L, identifyRole, 1, "3");
        }
        // The baby report above does not depend on a date; only the pregnancy save below needs
        // yuchanDate. Pending periods are removed before the save task runs.
        if (yuchanDate != null) {
            shadowManager.removePendingPeriods();
            TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    saveLastPeriod(yuchanDate);
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // Runs only after saveLastPeriod has opened the pregnancy, so the antenatal
                    // and user sync see the new data.
                    ProtocolInterpreter.getDefault().create(Mine2PregnancyToolStub.class).synAntenatalData(activity, true);
                    syncUserData();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mode_setting_pregnancy;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem event) {
        // Only type 3 is handled: every baby in babyList with the event's baby id is removed. The
        // iterator is used so the list can be changed while looping.
        switch (event.type) {
            case 3:
                if (babyList != null && !babyList.isEmpty()) {
                    Iterator<BabyModel> iterator = babyList.iterator();
                    while (iterator.hasNext()) {
                        BabyModel baby = iterator.next();
                        if (baby.getBabyId() == event.baby.getBabyId()) {
                            iterator.remove();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 非模式切换时，预产期有改动则在返回时保存
     */
    @Override
    public void onBackPressed() {
        // Formatted day strings are compared, so time of day is ignored. In a mode change nothing
        // is saved here; changeMode handles saving.
        if (!isModeChange) {
            if (yuchanDate != null && !ModeSettingActivity.DAY.format(yuchanDate.getTime()).equals(initialDay)) {
                saveData();
            }
        }
        // Pending calendars are cleared on every back press, saved or not.
        shadowManager.clearPendingCalendars();
        super.onBackPressed();

    }

    private void setListener() {
        yuchanRow.setOnClickListener(this);
        //计算预产期
        calcRow.setOnClickListener(this);
        //上次生理期
        lastPeriodRow.setOnClickListener(this);
        //说明
        calcYuchanButton.setOnClickListener(this);
        //平均生理期
        circleRow.setOnClickListener(this);
        // The mode-change button is shown, counted and wired only when the screen was opened for a
        // mode change.
        if (isModeChange) {
            modeChangeButton.setVisibility(View.VISIBLE);
            recordStatistics("sfsz_ksanbg", modeChangeButton.getText().toString());
            modeChangeButton.setOnClickListener(new ModeChangeClickListener(this));
        }
    }


    /**
     * 显示提示出岔子的dialog
     */
    public void showPregnancyDirtyDialogIfNeed(final Calendar pregnancyCalendar, final Calendar yuchanCalendar) {
        Logger2.info(TAG,
                "dirty#logic1 isModeChange=" +
                        isModeChange + "," + "role=" + ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
        // A missing, empty or non-Boolean result counts as not dirty and goes to
        // changeModeWithCheck. Exceptions in the callback are printed and swallowed.
        MineShadowUtil.toCalendar().isExistDirtyPregnancyWithCompare(pregnancyCalendar, new Callback() {

            @Override
            public Object call(Object... objects) {
                try {
                    if (objects != null && objects[0] instanceof Boolean) {
                        boolean isExistDirty = (Boolean) objects[0];
                        if (isExistDirty) {
                            showDirtyDialog(pregnancyCalendar, yuchanCalendar);
                            return null;
                        }
                    }
                    changeModeWithCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private void showDirtyDialog(final Calendar pregnancyCalendar, final Calendar yuchanCalendar) {
        // Logs both dates, then shows the dialog from MineShadowUtil; its integer result picks the
        // branch.
        Logger2.info(TAG, "dirty#logic2 预产期=" + yuchanCalendar.getTime().toLocaleString() + "起始日=" + pregnancyCalendar.getTime().toLocaleString());
        MineShadowUtil.toCalendar().showDratevioDirtyDialogWithSetting(this, new Callback() {

            @Override
            public Object call(Object... objects) {
                if (objects != null) {
                    if (objects[0] instanceof Integer) {
                        int result = CodeParser.parseInt("" + objects[0]);
                        // 1 removes the conflict through onDirtyRemove, 2 reopens the picker; any
                        // other value, or a non-Integer result, does nothing.
                        if (result == 1) {
                            onDirtyRemove(pregnancyCalendar, yuchanCalendar);
                        } else if (result == 2) {
                            onDirtyReSelect();
                        }
                    }
                }
                return null;
            }
        }, pregnancyCalendar, yuchanCalendar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is checked in a separate runnable; when set, the pregnancy reminder is
        // refreshed and the flag is cleared, so the refresh runs once per time the flag is set.
        TaskManager.getInstance().submitRunnable("", new Runnable() {

            @Override
            public void run() {
                boolean needChange = FileStoreProxy.getBoolean("update_pregnancy_baby_suggest_change_mode", false);
                if (needChange) {
                    SuggestReminderController.getInstance().refreshPregnancyReminder(AppContextHolder.getContext());
                    FileStoreProxy.putBoolean("update_pregnancy_baby_suggest_change_mode", false);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in place while the base onCreate runs.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        // activity and shadowManager are assigned before initUI and initData, which use them.
        // readIntentParams must also run before initUI, since setListener reads isModeChange.
        activity = this;
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        shadowManager = ModeYuchanqiController.getInstance();
        readIntentParams(savedInstanceState);
        initModeTitleBar();
        initUI();
        initData();
    }

    @Override
    public void onClick(View v) {
        try {
            // Same pattern as the listener classes: the click is wrapped in an AspectJ join point
            // and handed to AspectJFix.aroundOnClick; checked throwables are rethrown as-is.
            org.aspectj.lang.ProceedingJoinPoint joinPoint = new ModeSettingPregnancyMClickAspect(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().aroundOnClick(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * 计算预产期：在周期天数上加 252 天（最多 294 天），且不晚于今天起第 279 天
     */
    private Calendar calcYuchanDate(Calendar lastPeriodCalendar, int periodDuration) {
        Calendar resultCalendar;
        // A null start counts from today. For example, a 28-day cycle adds 280 days, while a
        // 45-day cycle would add 297 and is capped at 294.
        if (lastPeriodCalendar == null) {
            resultCalendar = Calendar.getInstance();
        } else {
            resultCalendar = (Calendar) lastPeriodCalendar.clone();
        }
        int addDays = periodDuration + 252;
        if (periodDuration + 252 > 294) {
            resultCalendar.add(Calendar.DAY_OF_YEAR, 294);
        } else {
            resultCalendar.add(Calendar.DAY_OF_YEAR, addDays);
        }
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DAY_OF_YEAR, 279);
        // When the day count from today+279 to the result is positive, the result is replaced by
        // today+279. For example, a start of yesterday with a 28-day cycle lands exactly on
        // today+279 and is kept.
        int diffDay = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(todayCalendar, resultCalendar);
        if (diffDay > 0) {
            resultCalendar = (Calendar) todayCalendar.clone();
        }
        return resultCalendar;

    }

    private Calendar loadLatestPeriodCalendar() {
        Calendar lastClanlendar;
        Calendar slaveLastPeriodCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();

        // A recorded period start is used only while at most 279 days lie between it and now.
        // Otherwise the current lastPeriodCalendar is kept, or yesterday is used when none exists.
        // The result is also written to the field.
        if (slaveLastPeriodCalendar != null && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween
                (slaveLastPeriodCalendar, Calendar.getInstance()) <= 279) {
            lastClanlendar = (Calendar) slaveLastPeriodCalendar.clone();
        } else {
            if (lastPeriodCalendar != null) {
                lastClanlendar = (Calendar) lastPeriodCalendar.clone();
            } else {
                lastClanlendar = Calendar.getInstance();
                lastClanlendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        }
        lastPeriodCalendar = lastClanlendar;
        return lastPeriodCalendar;
    }

    private Calendar getLmpCalendar(Calendar yuchanCalendar) {
        // Works on a clone, so the caller's calendar is not moved back by 280 days.
        Calendar tempCalendar = (Calendar) yuchanCalendar.clone();
        tempCalendar.add(Calendar.DAY_OF_YEAR, -280);
        Calendar lmpCalendar = tempCalendar;
        return lmpCalendar;
    }

    private Calendar getYuchanTime() {
        // A mode change shows the target date from ModeChangeController; the plain setting shows
        // the stored pregnancy's date. Either may be null.
        if (isModeChange) {
            return ModeChangeController.getTargetCalendar();
        } else {
            return ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTime();
        }
    }

    private static void initJoinPoints() {
        // Runs once from the static initializer; the resulting static part is shared by every
        // onClick call.
        Factory factory = new Factory("ModeSettingPregnancyActivity.java", ModeSettingPregnancyActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity", "android.view.View", "v", "", "void"), 565);
    }

    static {
        initJoinPoints();
    }

    /**
     * 预产期的文字
     */
    private String[] getYuchanData(Calendar yuchanCalendar) {

        String[] strings = new String[2];
        String lastPeriodString = ModeSettingActivity.DAY.format(yuchanCalendar.getTime());
        // Weeks and days are counted from the start 280 days before the given date. For example,
        // 10 weeks and 3 days become formatWeeks(10) + " " + formatDays(3), and 0 weeks and 5 days
        // without the feature become formatDays(5).
        int[] yunWeek = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeeksAndDaysOfPregnancy(getLmpCalendar(yuchanCalendar));
        String yun_setting_content_header = DynamicLangController.getPluginString(R.string.yun_setting_content_header);
        String pregnanceWeek = "";
        // With zero whole weeks, a "0 weeks" prefix is shown only where
        // LanguageHelper.isFeatureEnabled allows it. Whole weeks with no leftover days show weeks
        // only.
        if (yunWeek[0] == 0) {
            if (LanguageHelper.isFeatureEnabled()) {
                pregnanceWeek = UnitTextFormatter.Companion.formatWeeks(yunWeek[0]) + UnitTextFormatter.Companion.formatDays(yunWeek[1]);
            } else {
                pregnanceWeek = UnitTextFormatter.Companion.formatDays(yunWeek[1]);
            }
        } else {
            if (yunWeek[1] == 0) {
                pregnanceWeek = UnitTextFormatter.Companion.formatWeeks(yunWeek[0]);
            } else {
                if (LanguageHelper.isFeatureEnabled()) {
                    pregnanceWeek = UnitTextFormatter.Companion.formatWeeks(yunWeek[0]) + " " + UnitTextFormatter.Companion.formatDays(yunWeek[1]);
                } else {
                    pregnanceWeek = UnitTextFormatter.Companion.formatWeeks(yunWeek[0]) + " " + UnitTextFormatter.Companion.formatDays(yunWeek[1]);
                }
            }
        }
        strings[0] = lastPeriodString;
        // Vietnamese puts a space between header and week text, so the styled range in
        // showYuchanTexts starts with that space.
        if (StringUtils.isEqual(IntlManager.Companion.getLanguage(AppContextHolder.getContext()), IntlLanguageType.VIETNAM.getLanguage())) {
            strings[1] = yun_setting_content_header + " " + pregnanceWeek;
        } else {
            strings[1] = yun_setting_content_header + pregnanceWeek;
        }

        return strings;
    }

    public static void enterActivity(Context context, boolean isModeChange, int fromType) {
        enterActivity(context, isModeChange, fromType, "");
    }

    public static void enterActivity(Context context, boolean isModeChange, String title) {
        enterActivity(context, isModeChange, 0, title);
    }

    public static void enterActivity(Context context, boolean isModeChange, int fromType, String paramTitle) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, ModeSettingPregnancyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity context such as
        // an application context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("isModeChange", isModeChange);
        mIntent.putExtra("fromType", fromType);
        // The bundle in onSaveInstanceState does not carry this title, so it is read only from
        // this extra.
        mIntent.putExtra("param_title", paramTitle);
        context.startActivity(mIntent);
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any Throwable, checked or not, propagates
        // unchanged from onClick.
        throw (T) thrown;
    }

}
