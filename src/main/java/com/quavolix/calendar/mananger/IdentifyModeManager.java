/*
 * Keeps the user's current mode number and switches it, doing the follow-up work a switch needs.
 * The current mode lives in the store opened in the constructor. The previous mode and the
 * per-account flags live in a handle that IoHandleCache supplies on each use. switchToMode and its
 * variants all end in applyMode, which records statistics, saves the old and new mode, informs the
 * identify support and the period data source, posts a ToggleValue event and may clear baby data.
 * Mode queries for another account go through AccountMateManager and fall back to the local mode.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import calendar.period.PeriodDataSource;
import app.event2.ToggleValue;

import com.quavolix.account.group.model.MateUserInfo;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class IdentifyModeManager {
    private static final String TAG = "IdentifyManager";
    private static final String PREFS_NAME = "IdentifyManager_Name";
    public static final String PARAM_SAVER = "param_saver";
    private static final String KEY_MODE = "mode";
    private Context context;
    /**
     * Told of each real mode change through onIdentifyChange, and asked for the baby's birthday by
     * the three-year check.
     */
    private PeriodDataSource babyInfo;
    /**
     * Holds the current mode under KEY_MODE; the previous mode is kept in the getPrefs store
     * instead.
     */
    private MmkvStore paramSaver;

    public IdentifyModeManager(Context context, PeriodDataSource babyInfo) {
        this.babyInfo = babyInfo;
        this.context = context;
        paramSaver = new MmkvStore(AppContextHolder.getContext(), PARAM_SAVER);
    }

    /**
     * Fetched again from IoHandleCache by name on every call rather than held in a field.
     */
    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    /**
     * Returns 0 when no mode has been stored, so an unset mode reads as mode 0.
     */
    public int getMode() {
        return paramSaver.getInt(KEY_MODE, 0);
    }

    /**
     * The mode that was in force before the last real switch, as written by applyMode; 0 until a
     * switch has happened.
     */
    public int getOldMode() {
        return IoHandleCache.getInt(getPrefs(), "old_mode", 0);
    }

    public String getCurrentModeName() {
        return getModeName(getMode());
    }

    public boolean isModeThree() {
        return getMode() == 3;
    }

    public boolean isModeTen() {
        return getMode() == 10;
    }

    public boolean isModeOne() {
        return getMode() == 1;
    }

    public boolean isModeTwo() {
        return getMode() == 2;
    }

    public boolean isModeZero() {
        return getMode() == 0;
    }

    public boolean isModeFour() {
        return getMode() == 4;
    }

    /**
     * 切换模式
     *
     * @return 模式是否发生变化
     */
    public boolean switchToMode(int mode) {
        // Passes 4 as the source reported to statistics and false for the account-change flag.
        return switchToModeWithFlag(mode, 4, false);
    }

    public boolean switchToModeWithSource(int mode, int from) {
        return switchToModeWithFlag(mode, from, false);
    }

    public boolean switchToModeWithFlag(int mode, int from, boolean isChangeAccount) {
        // Passes notifyUI as true, and that value goes into the posted ToggleValue.
        return applyMode(mode, from, isChangeAccount, true);
    }

    /**
     * Returns true only when the mode actually changed. An equal mode still rewrites the store and
     * the identify support. Any exception is printed and gives false. Example: stored 1, mode 3,
     * from 4 logs statistics 1 to 3, saves old_mode 1, stores 3, and keeps the baby data, because
     * leaving 1 for 3 is exempt.
     */
    public boolean applyMode(int mode, int from, boolean isChangeAccount,
                             boolean notifyUI) {
        try {
            int oldMode = getMode();
            if (oldMode != mode) {
                // A source of 3 is reported with -1 in place of the real old mode.
                BiStatisticsController.getInstance().modeChangeBi(context,
                        from == 3 ? -1 : oldMode, mode, from);
                // The old mode must be saved before the new one overwrites KEY_MODE, since getMode
                // no longer returns it after that write.
                getPrefs().putInt("old_mode", oldMode);
                paramSaver.putInt(KEY_MODE, mode);
                AnnaSupport.getInstance().saveUserIdentify(context, mode);
                babyInfo.onIdentifyChange(mode);
                EventBus.getDefault().post(new ToggleValue(mode, notifyUI));
                // Runs last, after the new mode is stored and announced, and uses the oldMode
                // captured before the write.
                showModeDialogIfNeeded(mode, oldMode, isChangeAccount);
                return true;
            } else {
                // Sources 3 and 7 still log statistics, with -1 as the old mode, even though
                // nothing changed.
                if (from == 3 || from == 7) {
                    BiStatisticsController.getInstance().modeChangeBi(context, -1,
                            mode, from);
                }
                // Rewrites the unchanged mode and sends it to the identify support again, but
                // posts no event and falls through to return false.
                paramSaver.putInt(KEY_MODE, mode);
                AnnaSupport.getInstance().saveUserIdentify(context, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Puts the stored mode back to the default 0 without the notifications of a mode switch.
     */
    public void reset() {
        // getOldMode and the baby data are left as they are.
        paramSaver.putInt(KEY_MODE, 0);
    }

    public void setShouldShowModeDialog(boolean should) {
        // The key ends with the current user id, so each account keeps its own flag;
        // shouldShowModeDialog reads the same key.
        getPrefs().putBoolean("should_show_mode_dialog_" + UserInfoHelper.getUserId(context),
                should);
    }

    /** Whether this account has an unread notification for the calendar title; none unless stored. */
    public boolean hasNotification() {
        return IoHandleCache.getBoolean(getPrefs(), "has_notification_" + UserInfoHelper.getUserId(context), false);
    }

    /** Whether the photo pages may offer taking a photo; allowed unless stored otherwise. */
    /**
     * Whether the current mode keeps cycle data of its own beside the periods: pregnancy mode,
     * whose days get the pregnancy status.
     */
    public boolean hasCycleData() {
        return isModeOne();
    }

    public boolean isTakePhotoAllowed() {
        return IoHandleCache.getBoolean(getPrefs(), "take_photo_allowed_" + UserInfoHelper.getUserId(context), true);
    }

    public boolean shouldShowModeDialog() {
        // Reads the flag written by setShouldShowModeDialog; false when it was never set.
        return IoHandleCache.getBoolean(getPrefs(), "should_show_mode_dialog_" + UserInfoHelper.getUserId(context),
                false);
    }

    /**
     * 非切换账号时：离开模式三，或从模式一切到模式三以外的模式，清除宝宝数据
     */
    private void showModeDialogIfNeeded(int targetMode, int oldMode, boolean isChangeAccount) {
        // When the switch comes from an account change, baby data are never cleared here.
        if (isChangeAccount) {
            return;
        }
        if (oldMode == 3 && (targetMode != oldMode)) {
            BabyInfoController.getInstance().cleanBabyData();
            return;
        }
        // Example: 1 to 2 clears, 1 to 3 keeps, 3 to 0 clears, 2 to 0 keeps.
        if (oldMode == 1 && (targetMode != oldMode) && (targetMode != 3)) {
            BabyInfoController.getInstance().cleanBabyData();
        }
    }

    // accountId 大于 0 时取该用户的模式，否则取本地模式
    public int getModeOrDefault(long accountId) {
        if (accountId > 0) {
            return getUserMode(accountId);
        } else {
            return paramSaver.getInt(KEY_MODE, 0);
        }
    }

    /**
     * A missing MateUserInfo or any exception falls back to the local mode from getMode.
     */
    private int getUserMode(long userId) {
        try {
            MateUserInfo mateUserInfo = AccountMateManager.getInstance().getMateUserInfo(userId);
            if (mateUserInfo != null) {
                return mateUserInfo.getMode();
            }
            return getMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getMode();
    }

    /**
     * Same account rule as getModeOrDefault: a positive id asks the mate data, and any other id
     * reads the local mode.
     */
    public boolean isModeThree(long accountId) {
        if (accountId > 0) {
            return getUserMode(accountId) == 3;
        } else {
            return isModeThree();
        }
    }

    public boolean isModeOne(long accountId) {
        if (accountId > 0) {
            return getUserMode(accountId) == 1;
        } else {
            return isModeOne();
        }
    }

    public boolean isWithinBabyThreeYears() {
        // Outside mode 3 the baby's age is not checked.
        if (!isModeThree()) {
            return false;
        }
        Calendar calendar = babyInfo.getBabyBirthDay();
        // The clone keeps add from moving the Calendar returned by getBabyBirthDay.
        Calendar babyBirthDayPlusThree = (Calendar) calendar.clone();
        babyBirthDayPlusThree.add(Calendar.YEAR, 3);
        int day = CalendarHelper.daysBetweenSigned(Calendar.getInstance(),
                babyBirthDayPlusThree);
        // True only when the signed day count from now to the third birthday is above 0; a count
        // of 0 or below gives false.
        return day > 0;
    }

    public int getStoredMode() {
        // Defaults to -1 rather than 0, so a caller can tell an unset mode from a stored mode 0.
        return paramSaver.getInt(KEY_MODE, -1);
    }

    public boolean wasModeOne() {
        return getOldMode() == 1;
    }

    public boolean isLoggedIn() {
        return AccountMateManager.getInstance().isInMateMode2();
    }

    public static String getModeName(int mode) {
        // Mode 0 gets the first string, and so does any mode without a case, such as 4 or 10. The
        // switch replaces that string only for modes 1 to 3.
        String mSelfPrefix = DynamicLangController.getPluginString(R.string.calendar_IdentifyManager_string_1);
        switch (mode) {
            case 0:
                mSelfPrefix = DynamicLangController.getPluginString(R.string.calendar_IdentifyManager_string_1);
                break;
            case 1:
                mSelfPrefix = DynamicLangController.getPluginString(R.string.calendar_IdentifyManager_string_2);
                break;
            case 2:
                mSelfPrefix = DynamicLangController.getPluginString(R.string.calendar_IdentifyManager_string_3);
                break;
            case 3:
                mSelfPrefix = DynamicLangController.getPluginString(R.string.calendar_IdentifyManager_string_4);
                break;

        }
        return mSelfPrefix;
    }
}
