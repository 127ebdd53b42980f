/*
 * Gives a pregnancy module access to host-app data under the protocol name
 * "PregnancyTool2Pregnancy". That data covers period and due dates, baby birthday and age in
 * months, role, login state, user ids and comment-notification settings. It also provides
 * navigation to the login, nickname, feedback and main screens. Getters read from singleton
 * controllers or preference stores, mostly with the app-wide context, and ad jumps are handed to
 * CommunityModuleOperateImpl. The class holds no fields; the only values it writes are the
 * comment-notification flag and the virtual user id copied into preferences.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.velmefen.seeyou.util_seeyou.SharedPreference;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;

import app.AppContextHolder;

import menstrual.MenstrualTimeManager;

@Protocol("PregnancyTool2Pregnancy")
public class PregnancyTool2PregnancyImp {

    public void enterModeIamPregnantActivity(Context context, int fromScene) {
    }

    public Calendar getLastPeriodStartFormatCalendar() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getLastPeriodCalendar();
    }

    public int getRoleMode() {
        return AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext());
    }

    public Calendar getYuChanQi() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getEarliestDueDate();
    }

    public boolean isInMenstrualTime(long time) {
        // Uses this class's getUserId, so the menstrual check runs for the same id that getUserId
        // returns.
        return MenstrualTimeManager.getInstance().isInMenstrualTime(time, getUserId());
    }

    public void setRoleMode(int mode) {

    }

    public Calendar getBabyBirthday() {
        return DataSaverPrefs.getInstance(AppContextHolder
                .getContext())
                .getBabyBirthdayCalendar();
    }

    //是否为孕育相关版本
    public boolean isRelativeVer() {
        return false;
    }

    /**
     * 是否登录
     */
    public boolean isLogined() {
        return UserController.getInstance().isLoggedIn(AppContextHolder.getContext());
    }


    public void jumpToTopicWithFinishEvent(Context context, String topic, int requestType) {
    }

    public void jumpToReminderActivity(Context context, boolean z) {
    }

    /**
     * 跳转到登录界面
     */
    public void jumpToLogin(Context mContext, boolean entryMainNewUser) {
        LoginConfig config = new LoginConfig(entryMainNewUser);
        LoginActivity.enterActivity(mContext, config);
    }

    /**
     * 跳入填写昵称界面
     */
    public void jumpToNicknameActivity(Context mContext) {
        UiDateHelper.startActivityNewTask(mContext, NicknameActivity.class);
    }

    public void jumpToRecordMenstrualActivity(Context mContext, boolean changeToModeCasue) {
        SeeyouLauncher.startSeeyouActivity(mContext);

    }


    /**
     * 跳入到反馈页面
     */
    public void jumpToFeadBack(Context context, int type, String labels) {
        FeedBackActivity.start(context, type, labels);
    }

    public void postCurrentUserInfo(HttpHelper mHttpHelper) {
    }

    /**
     * 本地账户id
     */
    public long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    public String getNickName() {
        return UserController.getInstance().getSessionKey(AppContextHolder.getContext());
    }

    public void handleADJump(Context context, CRModel crModel, String s5) {
        // A fresh CommunityModuleOperateImpl handles the click, given the application context
        // rather than the caller's.
        new CommunityModuleOperateImpl().handleClickAD(context.getApplicationContext(), crModel);
    }

    /**
     * 返回一个极品账号的id
     */
    public long getMockUserId(Context context) {
        // Only the Dratevio app gets the fixed id; every other app gets 0.
        if (AppPackageChecker.isDratevioApp()) {
            return 40648176L;
        }
        AppPackageChecker.isJingqiApp();
        return 0L;
    }

    public void setCommentNotificationSet(boolean set) {
        // Writes the flag that getCommentNotificationSet reads back under the same key; until it
        // is first written, the getter returns false.
        FileStoreProxy.putBoolean("show_commend_notification_set", set);
    }

    public boolean getCommentNotificationSet() {
        return FileStoreProxy.getBoolean("show_commend_notification_set", false);
    }

    public boolean getCommentNotificationStatus() {
        // Status and title both come from DoorController's cookbook pop-up values, read with the
        // app-wide context.
        return DoorController.getInstance().isCookbookPopStatus(AppContextHolder.getContext());
    }

    public String getCommentNotificationTitle() {
        return DoorController.getInstance().getCookbookPopTitle(AppContextHolder.getContext());
    }

    public int getPeriodCircle() {
        // Returns getAccountIntC from the seeyou preferences as the period cycle value.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountIntC();
    }

    public int getBabyMothAge() {
        int result = 0;
        Calendar babyBirthDay = getBabyBirthday();
        // Without a saved birthday the age is 0 months.
        if (babyBirthDay == null) {
            return result;
        }

        Calendar current = Calendar.getInstance();
        // 计算月份
        int offset = current.get(Calendar.YEAR) - babyBirthDay.get(Calendar.YEAR);
        // A year difference of zero or less adds nothing, so only later calendar years contribute
        // 12 months each.
        if (offset > 0) {
            result += offset * 12;
        }
        offset = current.get(Calendar.MONTH) - babyBirthDay.get(Calendar.MONTH);
        // If today's day of month is before the birth day of month, the current month is not yet
        // complete and is dropped.
        if (current.get(Calendar.DATE) - babyBirthDay.get(Calendar.DATE) < 0) {
            offset--;
        }
        // Example: a year difference of 1 adds 12, and the month difference 0 - 2 = -2 drops to -3
        // because day 10 is before day 20, giving 9; a negative total is clamped to 0.
        result += offset;
        result = result >= 0 ? result : 0;
        return result;
    }

    public long getVirtualUserId() {
        // Once copied, the value lives in the "pref_mine" preference. The first call copies it
        // from the older FileStorage entry, which is 0 when absent, and later calls return the
        // copy without reading FileStorage.
        SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
        if (sp.contains("getVirtualUserIdEver")) {
            return sp.getLong("getVirtualUserIdEver");
        }
        long oldUseId = FileStorage.getLong("getVirtualUserIdEver", AppContextHolder.getContext(), 0L);
        sp.putLong("getVirtualUserIdEver", oldUseId);
        return oldUseId;
    }

    public int getPeriodDuration() {
        return CalendarController2.getInstance().getPeriodDuration();
    }
}
