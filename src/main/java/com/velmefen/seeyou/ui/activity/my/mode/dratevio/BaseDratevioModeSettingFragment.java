/*
 * Base for pregnancy-mode setting fragments. It loads the cycle settings, due date and baby list
 * in a background task, then hands drawing to the subclass through fillUI. The Calendar fields
 * track the due date in three forms: from the arguments (defaultYcq), as loaded (tempYcq) and as
 * the working value (finalYcq). Switching into the mode runs a chain of callbacks: a
 * dirty-pregnancy check, an optional lactation prompt and an end-pregnancy confirmation. After
 * that, startModeChange switches mode in a task and saves the due date. Leaving the page without a
 * mode switch saves the due date only if its day changed.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.AppContextHolder;
import app.event2.BabyTypedItem;

import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.Mine2PregnancyToolStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.MineShadowUtil;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.ModeChangeController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.velmefen.seeyou.util_seeyou.MineDoorHelper;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.CodeParser;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 孕期模式设置相关Fragment基类
 */
public abstract class BaseDratevioModeSettingFragment extends TorneViaFragment {
    /**
     * Built from the runtime subclass name, so each subclass logs under its own tag with a shared
     * prefix.
     */
    protected final String TAG = "dratevio_" + getClass().getSimpleName();
    /**
     * Compared case-insensitively with getLocalClassName() of the watched activity in
     * startModeChange. A match is finished after a successful switch.
     */
    protected static final String CALENDAR_IDENTITY_ACTIVITY = "com.quavolix.calendar.activity.identity.CalendarIdentityActivity";
    protected static final String MY_PROFILE_ACTIVITY = "ui.activity.my.myprofile.MyProfileActivity";
    /**
     * Argument keys read by readArguments and written by CalculateYcqResultActivity.jump. KEY_YCQ
     * holds epoch millis, and 0 or absent means no date.
     */
    public static final String KEY_YCQ = "ycq";
    public static final String KEY_IS_MODE_CHANGE = "isModeChange";
    public static final String KEY_FROM_TYPE = "fromType";

    protected Activity activity;
    protected LoadingView loadingView;
    /**
     * These three are written by initData's background task, so they hold real values only once
     * fillUI has been called.
     */
    protected int periodCircle;
    protected int periodDuration;
    protected boolean hasPeriodData;
    protected boolean isModeChange = false;
    protected int fromType;
    /**
     * Read from the calendar router in initLogic. The value 3 is what isPregnancyMode treats as
     * pregnancy.
     */
    protected int currentMode = 0;

    /**
     * Null when neither the arguments, the switch target nor the stored due date supplies one.
     */
    protected Calendar tempYcq;//页面加载/切换进来时，系统返回的预产期值
    /**
     * If tempYcq is null, initData sets this to today plus 30 days, so it is non-null after
     * loading.
     */
    protected Calendar finalYcq;//用户重新选择的预产期
    protected Calendar defaultYcq;//页面初始化的时候用户选择的预产期
    /**
     * Set only in startModeChange when switching away from pregnancy mode. saveData reads it to
     * report the baby change.
     */
    protected BabyModel babyModel;
    protected List<BabyModel> babyList;
    protected ModeYuchanqiController modeHelper;

    /**
     * Day-formatted text of tempYcq as loaded. It stays empty when no due date was found.
     */
    private String originalDayText = "";

    /**
     * For type 3 events, removes every cached baby whose id matches the event's baby. The
     * iterator's remove lets the list shrink during the loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoModifyEvent(BabyTypedItem event) {
        if (event.type == 3) {
            if (babyList != null && !babyList.isEmpty()) {
                Iterator<BabyModel> iterator = babyList.iterator();
                while (iterator.hasNext()) {
                    BabyModel babyModel = iterator.next();
                    if (babyModel.getBabyId() == event.baby.getBabyId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The day text comparison means a different time on the same day does not trigger a save,
     * while a different day does. Pending calendars are cleared on every back press, whether or
     * not anything was saved.
     */
    public void onBackPressed() {
        if (!isModeChange && tempYcq != null) {
            String newDayText = ModeSettingActivity.DAY.format(tempYcq.getTime());
            if (!newDayText.equals(originalDayText)) {
                saveData();
            }
        }
        modeHelper.clearPendingCalendars();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLogic();
    }

    /**
     * 是否可以切换模式（模式切换界面使用）
     */
    public boolean canChangeMode() {
        // Defaults to false. Subclasses that allow switching override it.
        return false;
    }

    /**
     * The cast is unchecked, so the caller's type must match the view. Returns null before the
     * root view exists.
     */
    protected <T> T findView(int resId) {
        return getRootView() == null ? null : (T) getRootView().findViewById(resId);
    }

    protected Context getAppContext() {
        return FrameworkApplication.getContext();
    }

    /**
     * The mode is read before the data load starts, so isPregnancyMode gives the right answer in
     * the flows that follow.
     */
    protected void initLogic() {
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        Logger2.debug(TAG, "initLogic: currentMode=" + currentMode);
        initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getYcq depends on isModeChange and defaultYcq, so the arguments must be read before
        // initData's task runs.
        readArguments();
        titleBarCommon.setCustomTitleBar(0);
        modeHelper = ModeYuchanqiController.getInstance();
    }

    /**
     * OK on the confirmation starts the switch. Cancel ends the flow with nothing changed.
     */
    final void showPregnancyEndDialog() {//结束怀孕
        Logger2.debug(TAG, "showPregnancyEndDialog");
        ModeChangeHelper.getInstance().confirmEndPregnancy(activity, new ModeChangeHelper.ResultCallback() {
            @Override
            public void onSuccess() {
                startModeChange();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Both branches derive the pregnancy start from tempYcq. In pregnancy mode the flow is gated
     * by MineClickUtil.checkAndRun and continues to the lactation prompt. Otherwise no runnable is
     * passed, so a clean check goes straight to the end-pregnancy confirmation.
     */
    protected void startChangeModeFlow() {
        Logger2.debugLegacy("startChangeModeFlow");
        if (isPregnancyMode()) {
            Logger2.debugLegacy("check bbj status");
            MineClickUtil.checkAndRun(activity, 1, new Runnable() {
                @Override
                public void run() {
                    Calendar ycq1 = ModeChangeController.getPregnancyStartCalendar(tempYcq);
                    showPregnancyDirtyDialogIfNeed(ycq1, tempYcq, new Runnable() {
                        @Override
                        public void run() {
                            showLactationDialog2();
                        }
                    });
                }
            });
        } else {
            checkPregnancyDirty(ModeChangeController.getPregnancyStartCalendar(tempYcq), tempYcq);
        }
    }

    /**
     * Only OK continues to the end-pregnancy confirmation. Cancel stops the chain.
     */
    private void showLactationDialog2() {
        Logger2.debug(TAG, "show lactation dialog");
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).showLactationDialog(activity, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                showPregnancyEndDialog();
            }
        });
    }

    private void startModeChange() {
        Logger2.debug(TAG, "startModeChange");
        // onExcute's return value is handed to onFinish, which does the UI work.
        TaskGroupHelper.addTaskWithMsg(activity, "\u5207\u6362\u4e2d", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Stores the selected baby's virtual id before leaving pregnancy mode.
                if (isModeChange && isPregnancyMode()) {//切换模式&&原始模式为怀孕
                    babyModel = BabyController.getInstance().getCachedSelectedBaby();
                    if (babyModel != null) {
                        MineUserPrefs.getInstance().setLastVirtualBaby(babyModel.getBabyVirtualId());
                    }
                }
                boolean success = ModeChangeHelper.getInstance().changeMode(1, fromType);
                Logger2.debug(TAG, "change mode result: " + success);
                if (success) {
                    try {
                        // When the optimize flag is off, the activity at watcher index 1 is
                        // finished if it is one of the two listed screens. The task then waits 300
                        // ms before returning.
                        if (!MineDoorHelper.getInstance().isOptimizeEnabled()) {
                            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
                            if (activity != null) {
                                String localClassName = activity.getLocalClassName();
                                boolean b = localClassName.equalsIgnoreCase(CALENDAR_IDENTITY_ACTIVITY) ||
                                        localClassName.equalsIgnoreCase(MY_PROFILE_ACTIVITY);
                                if (b) {
                                    activity.finish();
                                    Thread.sleep(300);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is only logged and does not change the switch result.
                        Logger2.errorWithCause(TAG, "startModeChange", e);
                    }
                }
                return success;
            }

            @Override
            public void onFinish(Object o) {
                // A null result counts as failure.
                boolean success = o != null && (boolean) o;
                onModeChangeResult(success);
                if (success) {
                    // The due date is saved first. If there is no period record, one is added that
                    // starts at the LMP derived from finalYcq and ends periodDuration days later;
                    // for example, a duration of 5 ends it 5 days after the LMP. The activity then
                    // closes and the home page opens.
                    saveData();
                    //孕期模式新增经期数据
                    if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()) {
                        Calendar lmp = DratevioCalendarUtil.getLmpCalendar(finalYcq);
                        Calendar lmpEnd = (Calendar) lmp.clone();
                        lmpEnd.add(Calendar.DAY_OF_YEAR, periodDuration);
                        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).addPeriod(lmp, lmpEnd);
                        modeHelper.openPregnancyAndRefresh(activity, lmp, finalYcq);
                    }
                    ModeChangeHelper.getInstance().showModeChangeToast(1);
                    EventBus.getDefault().post(new HandModeChange(1, 1));
                    activity.finish();
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(false);
                }
            }
        });
    }

    /**
     * Hook called with every result, before the success handling runs.
     */
    protected void onModeChangeResult(boolean success) {
    }

    protected boolean isPregnancyMode() {
        return currentMode == 3;
    }

    final void showPregnancyDirtyDialog(final Calendar dratevioStart, final Calendar ycq){//自动匹配脏数据的情况下，重新选择
        Logger2.debug(TAG, "showPregnancyDirtyDialog: dratevioStart=" + DratevioCalendarUtil.format(dratevioStart) + ", ycq=" + DratevioCalendarUtil.format(ycq));
        MineShadowUtil.toCalendar().showDratevioDirtyDialogWithSetting(activity,new Callback() {
            @Override
            public Object call(Object... params) {
                // The dialog result is parsed through its string form. 1 removes the dirty data, 2
                // reselects, and any other value or a non-Integer does nothing.
                if (params != null && params[0] instanceof Integer) {
                    int result = CodeParser.toInt("" + params[0]);
                    if (result == 1) {
                        onDirtyRemove(dratevioStart, ycq);
                    } else if (result == 2) {
                        onDirtyReSelect();
                    }
                }
                return null;
            }
        },dratevioStart, ycq);
    }

    /**
     * Hook; the base class only logs.
     */
    protected void onDirtyReSelect() {
        Logger2.debug(TAG, "onDirtyReSelect");
    }

    protected void onDirtyRemove(Calendar dratevioStart, Calendar ycq) {
        Logger2.debug(TAG, "onDirtyRemove: dratevioStart=" + DratevioCalendarUtil.format(dratevioStart) + ", ycq=" + DratevioCalendarUtil.format(ycq));
        // The given date is cloned into both fields, so later edits do not touch the caller's
        // Calendar.
        if (ycq != null) {
            tempYcq = (Calendar) ycq.clone();
            finalYcq = (Calendar) ycq.clone();
        }
        modeHelper.refreshPregnancyState(activity);
    }

    /**
     * With a null runnable, a clean check ends at the end-pregnancy confirmation.
     */
    public void checkPregnancyDirty(Calendar dratevioStart, Calendar ycq) {
        showPregnancyDirtyDialogIfNeed(dratevioStart, ycq, null);
    }

    protected void showPregnancyDirtyDialogIfNeed(Calendar dratevioStart, Calendar ycq, final Runnable runnable) {
        Logger2.debug(TAG, "showPregnancyDirtyDialogIfNeed: dratevioStart=" + DratevioCalendarUtil.format(dratevioStart) + ", ycq=" + DratevioCalendarUtil.format(ycq));
        MineShadowUtil.toCalendar().isExistDirtyPregnancyWithCompare(dratevioStart, new Callback() {//根据返回结果显示是否存在脏数据弹窗
            @Override
            public Object call(Object... params) {
                // Only a Boolean true counts as dirty data, which leads to the dirty dialog.
                // Anything else runs the given runnable, or the end-pregnancy confirmation if
                // there is none.
                if (params != null && params[0] instanceof Boolean && (boolean) params[0]) {//存在脏数据
                    afterCheckPregnancyDirty(true, dratevioStart, ycq, new Runnable() {
                        @Override
                        public void run() {
                            showPregnancyDirtyDialog(dratevioStart, ycq);
                        }
                    });
                } else {
                    afterCheckPregnancyDirty(false, dratevioStart, ycq, new Runnable() {
                        @Override
                        public void run() {
                            if (runnable != null) {
                                runnable.run();
                            } else {
                                showPregnancyEndDialog();
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Subclasses may override this to act on the result, but they must run the runnable or the
     * flow stops here.
     */
    protected void afterCheckPregnancyDirty(boolean isExist, Calendar dratevioStart, Calendar ycq, @NotNull Runnable runnable) {//判断脏数据结果回调
        Logger2.debug(TAG, "afterCheckPregnancyDirty: " + isExist);
        runnable.run();
    }

    /**
     * Priority is the argument date (copied), then the switch target when switching, then the
     * stored pregnancy due date. The result may be null.
     */
    private Calendar getYcq() {
        Calendar ycq = null;
        if (defaultYcq != null) {//页面加载时用户选择的预产期
            ycq = (Calendar) defaultYcq.clone();
        } else if (isModeChange) {
            ycq = ModeChangeController.getTargetCalendar();
        } else {
            ycq = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTime();
        }
        return ycq;
    }

    private void initData() {
        if (loadingView != null) {
            loadingView.setStatus(111101);
        }
        // The loading state is cleared and fillUI is called in onFinish, after every field below
        // has been set.
        TaskGroupHelper.addTask(getAppContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                periodCircle = DataSaverPrefs.getInstance(getAppContext()).getAccountIntC();
                periodDuration = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getHandPeriodDuration();
                hasPeriodData = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod();
                Logger2.debug(TAG, "periodCircle=" + periodCircle + ", periodDuration=" + periodDuration + ", hasPeriodData=" + hasPeriodData);

                tempYcq = getYcq();
                if (tempYcq != null) {
                    originalDayText = ModeSettingActivity.DAY.format(tempYcq.getTime());
                    finalYcq = (Calendar) tempYcq.clone();
                } else {
                    finalYcq = Calendar.getInstance();
                    finalYcq.add(Calendar.DAY_OF_YEAR, 30);
                }
                Logger2.debug(TAG, "tempYcq=" + DratevioCalendarUtil.format(tempYcq) + ", finalYcq=" + DratevioCalendarUtil.format(finalYcq));

                babyList = ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getBabyList();
                return null;
            }

            @Override
            public void onFinish(Object o) {
                if (loadingView != null) {
                    loadingView.setStatus(0);
                }
                fillUI();
            }
        });

    }

    private void syncUserData() {
        if (finalYcq != null) {
            UserSyncManager.getInstance().syncUser();
        }
    }

    private void saveData() {
        Logger2.debug(TAG, "saveData");
        if (isModeChange && isPregnancyMode()) {//模式切换/孕期设置，且当前模式为孕期模式需要同步宝宝孕期状态
            // The baby id is passed only when the cached baby is checked (getIsChecked() == 1).
            // Otherwise 0 is passed.
            long virtualOrigin = babyModel != null && babyModel.getIsChecked() == 1 ? babyModel.getBabyId() : 0;
            BabyController.reportBabyChange(virtualOrigin, 0, currentMode, 1, "3");
        }

        // The report above is sent even when there is no due date, but nothing is saved in that
        // case. The saved date is tempYcq, not finalYcq.
        if (tempYcq == null) {
            return;
        }
        // Pending periods are removed before the new due date is written.
        modeHelper.removePendingPeriods();
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                saveYcqData(tempYcq);
                return null;
            }

            @Override
            public void onFinish(Object o) {
                // After the save, antenatal data is synced, then the user if finalYcq is set.
                ProtocolInterpreter.getDefault().create(Mine2PregnancyToolStub.class).synAntenatalData(activity, true);
                syncUserData();
            }
        });
    }

    private void saveYcqData(final Calendar ycq) {
        // The LMP is derived from the due date by DratevioCalendarUtil, and both are passed on.
        Calendar lmp = DratevioCalendarUtil.getLmpCalendar(ycq);
        modeHelper.openPregnancyAndRefresh(activity, lmp, ycq);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments the defaults stay in place. A ycq of 0 or less leaves defaultYcq null.
        if (bundle != null) {
            isModeChange = bundle.getBoolean(KEY_IS_MODE_CHANGE, false);
            fromType = bundle.getInt(KEY_FROM_TYPE, 0);
            long ycqTime = bundle.getLong(KEY_YCQ, 0);
            if (ycqTime > 0) {
                defaultYcq = Calendar.getInstance();
                defaultYcq.setTimeInMillis(ycqTime);
            }
            Logger2.debug(TAG, "isModeChange=" + isModeChange + ", fromType=" + fromType + ", defaultYcq=" + DratevioCalendarUtil.format(defaultYcq));
        }
    }

    /**
     * Called on completion of the initial load, once the period fields, due dates and baby list
     * are set.
     */
    protected abstract void fillUI();

}
