/*
 * Decides whether youth mode applies to the current user, stores the switch, sends it to the
 * backend and tracks a per-user exit dialog. The constructor registers for birthday results and
 * EventBus events, then resolves once to seed cachedSwitch. Both events pass through
 * onStateChanged, which posts JuvenilesChangeEvent only when refreshNeedShow's result actually
 * flips. A birthday result with a true flag also saves the switch and syncs it. The resolve and
 * check methods share cachedSwitch and pendingSwitchChange, and the need-show methods share
 * lastNeedShow and stateChanged.
 */
package com.velmefen.seeyou.controller.juveniles.ab;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.crsdk.util.ToastUtils;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.quavolix.juveniles.event.JuvenilesSwitchChangeEvent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.period.base.controller.ListenerRegistry;

import app.AppContextHolder;
import app.event2.ToggleValue;
import home.callback.ResultCallback;
import home.callback.StatusInfo;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 青少年 模式弹窗的开关
 */
public class JuvenilesAbController implements ResultCallback {

    /**
     * Per-user dialog state kept in preferences: UNSET moves to SHOWN on first entering
     * restriction, then SHOWN moves to DISMISSED once checkShowDialog shows the exit notice, after
     * which it no longer changes.
     */
    private static final int STATE_UNSET = 0;   // 初始状态
    private static final int STATE_SHOWN = 1;   // 已记录为处于青少年限制状态
    private static final int STATE_DISMISSED = 2; // 已弹出退出提示

    /**
     * Only results with this key are handled in onResult.
     */
    public static final String BIRTHDAY_EVENT_KEY = "my_birthday";

    // 缓存上一次算出来的 needShow 结果，用于感知状态真正发生了变化的时候
    private boolean lastNeedShow;
    // needShow 与上次不同时置 true，由 onStateChanged() 消费
    private boolean stateChanged;

    /**
     * Set by resolveSwitch when the computed mode differs from cachedSwitch and cleared by
     * checkSwitchChanged. cachedSwitch stays null until the first resolve, which only seeds it, so
     * that first result never counts as a change.
     */
    private boolean pendingSwitchChange;
    private Boolean cachedSwitch;

    /**
     * 1为开启青少年模式，2为不开启
     */
    public static final int STATUS_UNKNOWN = 0;
    /**
     * toModeValue writes these values; a stored value of 0 (unknown) counts as off in
     * isSwitchEnabledInPrefs.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;

    // 存储弹窗状态的 SP 文件名
    private String spFileName = "juveniles_test_ab_controller_sp";
    private MmkvStore preferences;

    public static JuvenilesAbController getInstance() {
        return JuvenilesAbControllerHolder.instance;
    }

    /**
     * Failures are caught so getInstance still returns an object; resolveYouthMode at the end
     * seeds cachedSwitch without marking a change.
     */
    private JuvenilesAbController() {
        try {
            preferences = new MmkvStore(AppContextHolder.getContext(), spFileName, false);
            // 注册生日事件
            ListenerRegistry.getInstance().addEventListener(this);
            // 注册 EventBus
            try {
                // The check stops a second registration if registration is ever reached twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            resolveYouthMode();// 初始化青少年模式开关状态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新状态，状态发生变化时记录弹窗状态并通知外部
     */
    private void onStateChanged() {
        refreshNeedShow();
        if (stateChanged) {
            // 记录弹窗状态
            maybeShowDialog();
            // 状态真正变化了，通知外部刷新
            EventBus.getDefault().post(new JuvenilesChangeEvent());
            // Cleared only after handling. The refreshNeedShow call inside maybeShowDialog reuses
            // the same lastNeedShow and does not re-raise it.
            stateChanged = false;
        }
    }

    /**
     * 青少年模式生日事件触发时调用
     */
    private void applyAndSync() {
        // 静默更新
        saveYouthMode(resolveYouthMode());
        // 如果发生变更，同步后端
        if (checkSwitchChanged()) {
            // The first resolveYouthMode call records any flip in pendingSwitchChange.
            // checkSwitchChanged resolves again, finds no new difference and consumes the flag, so
            // the backend request goes out only when the mode flipped.
            requestYouthModeSync();
        }
    }

    /**
     * 判断 当前是否应该显示青少年模式弹窗
     *
     * @return
     */
    private boolean shouldShowDialog() {
        // alwaysAllowed() returns true, so this equals isYouthModeActive().
        return isYouthModeActive() && alwaysAllowed();
    }

    /**
     * 向后台同步青少年模式状态
     *
     * @return
     */
    @Nullable
    @WorkerThread
    private HttpResult requestYouthMode(boolean juvenilesModeValue) {
        // No request is made, and null is returned, while the juveniles controller is closed;
        // otherwise the body sends 1 or 2 as the youth mode flag.
        if (isYouthModeAvailable()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_youth_mode", toModeValue(juvenilesModeValue));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MainHttpController.getInstance().requestWithJson(jsonObject, AppContextHolder.getContext());
        }
        return null;
    }

    private void requestYouthModeAsync(boolean juvenilesModeValue) {
        // The request runs on a TaskGroupHelper task; its result is discarded and onFinish does
        // nothing.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                requestYouthMode(juvenilesModeValue);
                return null;
            }

            @Override
            public void onFinish(Object data) {

            }
        });
    }

    /**
     * 首次进入青少年限制状态时记录弹窗状态
     */
    private void maybeShowDialog() {
        if (!shouldShowDialog()) return;
        // Only moves UNSET to SHOWN; any other state returns early, and no dialog is shown here.
        if (getDialogState() != STATE_UNSET) return;
        boolean needShow = refreshNeedShow();
        if (needShow) {
            saveDialogState(STATE_SHOWN);
        }
    }

    /**
     * 保存状态值
     *
     * @param juvenilesModeValue 状态值
     */
    public void saveStatusValue(int juvenilesModeValue) {
        DataSaverPrefs util = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        // Writes the value that getModeValue reads back as the age threshold.
        util.setCountryAdult(juvenilesModeValue);
    }

    public int toModeValue(boolean juvenilesModeValue) {
        return juvenilesModeValue ? STATUS_ON : STATUS_OFF;
    }

    /**
     * 保存青少年模式开关状态并检查开关变化
     *
     * @param juvenilesModeValue 青少年模式开关状态，1为开启，2为不开启
     */
    public void setYouthModeValueAndCheck(int juvenilesModeValue) {
        DataSaverPrefs util = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        // Stores the raw value, then checkSwitchChanged posts JuvenilesSwitchChangeEvent if the
        // effective mode now differs from cachedSwitch.
        util.setJuvenilesModelSwitch(juvenilesModeValue);
        checkSwitchChanged();
    }

    /**
     * 保存青少年模式开关状态
     *
     * @param juvenilesModeValue 青少年模式开关状态，true为开启，false为不开启
     */
    public void setYouthModeByFlag(boolean juvenilesModeValue) {
        setYouthModeValueAndCheck(toModeValue(juvenilesModeValue));
    }

    /**
     * 保存青少年模式开关状态（不检查开关变化，仅静默保存）
     */
    private void saveYouthMode(boolean juvenilesModeValue) {
        int modeValue = toModeValue(juvenilesModeValue);
        DataSaverPrefs util = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        // Unlike setYouthModeValueAndCheck, this writes the value without checking for a change or
        // posting an event.
        util.setJuvenilesModelSwitch(modeValue);
    }

    /**
     * 返回青少年模式的年龄阈值
     *
     * @return 年龄阈值
     */
    public int getModeValue() {
        DataSaverPrefs util = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        return util.getCountryAdult();
    }

    /**
     * 普通身份下青少年模式是否开启：未设置生日时看开关，设置了生日时看是否未到年龄阈值
     *
     * @return
     */
    public boolean isJuvenilesModeOpen() {
        boolean isSwitch = isSwitchEnabledInPrefs();
        boolean hasBirthday = AgeCalculator.getInstance().hasBirthday();
        boolean aboveThreshold = isPeriodAboveThreshold();
        int isNormal;
        if (ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue()
                == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            isNormal = 1;
        } else {
            isNormal = 0;
        }
        // Trace: normal identity without a birthday returns the stored switch, and non-normal
        // identity returns false. Normal identity with a birthday returns true only when below the
        // threshold; for example, age 15 with threshold 18 gives true.
        if (isNormal != 0 && !hasBirthday) {
            return isSwitch;
        }
        if (isNormal == 0 && !hasBirthday) {
            return false;
        }
        if (hasBirthday) {
            if (isNormal == 0) {
                return false;
            }
            return !aboveThreshold;
        }
        return false;
    }

    /**
     * 若模式从历史开关状态转变为青少年模式
     */
    private boolean checkSwitchChanged() {
        boolean currentSwitch = resolveYouthMode();
        // Returns true only if this resolve, or an earlier one such as the constructor's or
        // applyAndSync's, flagged a change that has not yet been consumed.
        if (pendingSwitchChange) {
            pendingSwitchChange = false;
            notifySwitchChanged(currentSwitch);
            return true;
        }
        return false;
    }

    /**
     * 调试提示并通知开关变化
     */
    private void notifySwitchChanged(boolean newSwitch) {
        showDebugToast(newSwitch);
        EventBus.getDefault().post(new JuvenilesSwitchChangeEvent(newSwitch));
    }

    private void showDebugToast(boolean shouldShow) {
        // The toast appears only in debug configuration; the event is posted either way.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            String extV = DynamicLangController.getPluginString(R.string.app_JuvenilesTestAbController_string_1);
            ToastUtils.showToast(AppContextHolder.getContext(), extV + shouldShow + "】");
        }
    }

    /**
     * 青少年模式开关是否开启
     *
     * @return
     */
    public boolean isSwitchEnabledInPrefs() {
        DataSaverPrefs util = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        // Only a stored value exactly equal to STATUS_ON counts; the default of 0 and STATUS_OFF
        // both give false.
        return util.getJuvenilesModelSwitch(0) == STATUS_ON;
    }

    public boolean isYouthModeAvailable() {
        return isYouthModeEnabled();
    }

    public boolean resolveYouthMode() {
        boolean isSwitch = isSwitchEnabledInPrefs();
        boolean juvenilesMode = resolveSwitch(isSwitch);
        return juvenilesMode;
    }

    public boolean resolveSwitch(boolean isSwitch) {
        boolean juvenilesMode;
        // Trace: a closed controller gives false. An open controller with a birthday below the
        // threshold gives true whatever the switch says, and otherwise the stored switch decides.
        // Example: cachedSwitch false, then a birthday at age 15 with threshold 18 gives true and
        // sets pendingSwitchChange.
        if (isYouthModeEnabled()) {
            if (AgeCalculator.getInstance().hasBirthday() && !isPeriodAboveThreshold()) {
                juvenilesMode = true;
            } else {
                juvenilesMode = isSwitch;
            }
        } else {
            juvenilesMode = false;
        }
        if (cachedSwitch == null) {
            cachedSwitch = juvenilesMode;
        } else if (juvenilesMode != cachedSwitch) {
            pendingSwitchChange = true;
            cachedSwitch = juvenilesMode;
        }
        return juvenilesMode;
    }

    /**
     * 判断 当前是否处于青少年模式可用状态
     *
     * @return
     */
    private boolean isYouthModeEnabled() {
        return CalendarController2.getInstance().getJuvenilesController().isOpen();
    }

    /**
     * 是否需要刷新，供外部调用
     *
     * @return
     */
    public boolean needsRefresh() {
        // Delegates to the singleton, which is the same object as this.
        return getInstance().isYouthModeRestricted();
    }

    /**
     * 青少年模式可用，且未设置生日或未到年龄阈值
     *
     * @return
     */
    public boolean isYouthModeRestricted() {
        // Unlike refreshNeedShow, a missing birthday also counts as restricted here.
        return isYouthModeEnabled() && (!AgeCalculator.getInstance().hasBirthday() || !isPeriodAboveThreshold());
    }

    /**
     * 青少年模式同步后台
     */
    public void requestYouthModeSync() {
        boolean juvenilesModeValue = resolveYouthMode();
        requestYouthModeAsync(juvenilesModeValue);
    }

    /**
     * 记录弹窗状态，离开青少年限制状态时弹出一次提示
     */
    @MainThread
    public void checkShowDialog() {
        // Example for one user with threshold 18: at age 17 refreshNeedShow is true and UNSET
        // becomes SHOWN. Once the age reaches 18 it is false, so the one-button notice appears and
        // the state becomes DISMISSED, which stops it showing again.
        if (shouldShowDialog()) {
            int state = getDialogState();
            if (state == STATE_UNSET) {
                if (refreshNeedShow()) {
                    saveDialogState(STATE_SHOWN);
                }
            } else if (state == STATE_SHOWN && !refreshNeedShow()) {
                ConfirmDialog dialog = new ConfirmDialog(AppContextHolder.getContext(), null,
                        DynamicLangController.getPluginString(R.string.app_JuvenilesTestAbController_string_2));
                dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.app_JuvenilesTestAbController_string_3));
                dialog.showOneButton();
                saveDialogState(STATE_DISMISSED);
            }
        }
    }

    /**
     * 是否允许展示弹窗
     */
    private boolean alwaysAllowed() {
        return true;
    }

    /**
     * 当前账号青少年模式开关是否为开启状态
     *
     * @return
     */
    private boolean isYouthModeActive() {
        return CalendarController2.getInstance().getJuvenilesController().isOpen();
    }

    /**
     * 获取当前用户的弹窗显示状态（从 SP 读取）
     */
    private int getDialogState() {
        // The key ends with the current user's id from UserController, so each account keeps its
        // own state; an unseen key reads as STATE_UNSET.
        return preferences.getInt("need_show_juveniles_dialog"
                + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), STATE_UNSET);
    }

    /**
     * 保存当前用户的弹窗显示状态到 SP
     */
    private void saveDialogState(int state) {
        preferences.putInt("need_show_juveniles_dialog"
                + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), state);
    }

    /**
     * 判断当前展示状态
     *
     * @param status
     * @return
     */
    private boolean isStatusOn(int status) {
        return status == STATUS_ON;
    }

    /**
     * 判断当前对应用户生日是否大于后台下发阈值
     *
     * @return
     */
    public boolean isPeriodAboveThreshold() {
        // Returns false without a birthday; otherwise it compares age in whole years with the
        // stored threshold, so age 18 with threshold 18 gives true.
        if (!AgeCalculator.getInstance().hasBirthday()) return false;
        boolean flag = AgeCalculator.getInstance().getUserAgeYears() >= getModeValue();
        return flag;
    }

    /**
     * 判断输入的生日是否大于后台下发阈值
     *
     * @param inputCalendar
     * @return
     */
    public boolean isBeyondThreshold(Calendar inputCalendar) {
        // A null date gives false; otherwise it compares the years AgeCalculator counts between
        // now and the given date with the threshold.
        if (inputCalendar == null) return false;
        boolean flag = AgeCalculator.getInstance().getYearsBetween(Calendar.getInstance(), inputCalendar.getTime()) >= getModeValue();
        return flag;
    }

    /**
     * 重新计算是否处于青少年限制状态，与上次结果不同时标记状态变化
     *
     * @return 更新后的值
     */
    public boolean refreshNeedShow() {
        boolean needShow = false;
        try {
            boolean isAllowedByDefault = alwaysAllowed();
            // Requires a birthday, unlike isYouthModeRestricted. If an exception is thrown before
            // the assignment, the method returns false and leaves lastNeedShow unchanged.
            needShow = isAllowedByDefault
                    && (isYouthModeActive())
                    && (AgeCalculator.getInstance().hasBirthday()) // 是否设置生日
                    && (!isPeriodAboveThreshold()); // 是否到达年龄
            // lastNeedShow starts as false, so the first true result counts as a change.
            if (lastNeedShow != needShow) {
                stateChanged = true;
            }
            lastNeedShow = needShow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needShow;
    }

    /**
     * @param toggleValue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue toggleValue) {
        // Runs on the main thread for each ToggleValue event and re-evaluates the need-show state.
        onStateChanged();
    }

    /**
     * 生日事件回调：判断是否为生日事件，若是则在任务线程中刷新状态并按需同步
     *
     * @param key
     * @param result
     */
    @Override
    public void onResult(String key, StatusInfo result) {
        // Other keys are ignored. The work runs on a TaskManager thread; a null result or a false
        // flag only refreshes the state, without saving or syncing.
        if (BIRTHDAY_EVENT_KEY.equals(key)) {
            TaskManager.getInstance().submitRunnable("JuvenilesTestAbController", new Runnable() {
                @Override
                public void run() {
                    onStateChanged();
                    if (result != null && result.getFlag()) applyAndSync();
                }
            });
        }
    }

    /**
     * 单例持有者
     */
    private static class JuvenilesAbControllerHolder {
        /**
         * Created when the holder class loads on the first getInstance() call.
         */
        private static JuvenilesAbController instance = new JuvenilesAbController();
    }
}
