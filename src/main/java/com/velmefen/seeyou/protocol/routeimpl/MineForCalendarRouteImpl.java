/*
 * Gives calendar-side callers stateless entry points into the mine module. These cover reminder
 * status checks, the weight reminder screen and switch, the report-export preference, queueing a
 * pending calendar, the mode-change dialog, and the login flow. Most methods are single calls to
 * controller or manager singletons. The two handleBaobaoJiLogin overloads adapt the framework
 * Callback to BaoBaoJiLoginProxy.LoginCallBack and start a proxy. The proxy is not kept here; it
 * reports through that callback.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController;
import com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.temp_reminder.TempReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.ModeChangeDialog;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;

import java.util.Calendar;

@Protocol("MineForCalendarRoute")
public class MineForCalendarRouteImpl {
    public void removePeriodByStart(Calendar start) {
        // Nothing is removed directly here: start is only handed to addPendingCalendar.
        ModeYuchanqiController.getInstance().addPendingCalendar(start);
    }

    public void setFirstClickReportExport() {
        // Writes false on each call, so calling it again leaves the same state.
        MineUserPrefs.getInstance().setFirstClickReportExport(false);
    }

    /**
     * 跳转到体重记录提醒
     */
    public void enterWeightReminderActivity(Context context) {
        RecordWeightReminderActivity.enterActivity(context, false);
    }

    public boolean isOpenRecordWeightRemind() {
        return RecordWeightReminderManager.getInstance().hasEnabledReminder();
    }

    /**
     * 课程提醒状态
     */
    public boolean isOpenCourseRemind() {
        return CourseReminderManager.getInstance().hasEnabledReminder();
    }

    /**
     * 体重提醒是否已被关闭
     */
    public boolean isWeightReminderAlreadyClose(Context context) {
        // Counts as closed only if the closed flag is set and no reminder is enabled. For example,
        // closed and then re-enabled returns false.
        return RecordWeightReminderManager.getInstance().isAlreadyClosed()
                && !RecordWeightReminderManager.getInstance().hasEnabledReminder();
    }

    public void openWeightReminder(Context context) {
        // The reminder is enabled with the context and UserController's getLatestTimestamp for
        // that context.
        RecordWeightReminderManager.getInstance().enableReminder(context, UserController.getInstance().getLatestTimestamp(context));
    }

    public boolean isOpenTempReminder() {
        return TempReminderController.getInstance().isReminderOn();
    }

    public boolean isOpenPailuanReminder() {
        return PailuanReminderController.getInstance().isReminderEnabled();
    }

    /**
     * 跳转模式切换
     */
    public void showChangeModeDialog(Activity activity, final int position) {
        // position is mapped to a mode index only for the dialog. When the user confirms,
        // selectMode receives the raw position together with 2.
        final int mode = ModeChangeHelper.getInstance().getModeIndex(position);
        new ModeChangeDialog(activity, mode) {
            @Override
            public void onChangeMode() {
                ModeChangeHelper.getInstance().selectMode(position, 2);
            }
        }.show();
    }

    /**
     * 跳到登录，带有数据传递的callback
     */
    public void handleBaobaoJiLogin(Activity activity, final Callback callback, boolean requireWeixin, long currentVirtualUserId) {
        // Forwards the three values unchanged to callback.call, in the order success, message,
        // canUseBaobaoji. callback must be non-null by the time the proxy reports.
        BaoBaoJiLoginProxy.LoginCallBack loginCallBack = new BaoBaoJiLoginProxy.LoginCallBack() {
            @Override
            public void callback(boolean success, String message, boolean canUseBaobaoji) {
                callback.call(success, message, canUseBaobaoji);
            }
        };
        // The proxy's constructor starts the flow itself, so the instance does not need to be
        // stored.
        new BaoBaoJiLoginProxy(activity, loginCallBack, requireWeixin, currentVirtualUserId);
    }

    /**
     * 跳到登录，带有数据传递的callback
     *
     * @param activity 调用登录的activity
     */
    public void handleBaobaoJiLogin(Activity activity, final Callback callback, boolean requireWeixin, long currentVirtualUserId, boolean showToast) {
        BaoBaoJiLoginProxy.LoginCallBack loginCallBack = new BaoBaoJiLoginProxy.LoginCallBack() {
            @Override
            public void callback(boolean success, String message, boolean canUseBaobaoji) {
                callback.call(success, message, canUseBaobaoji);
            }
        };
        // Same as the overload above, but showToast is passed through to decide whether the
        // not-logged-in toast appears.
        new BaoBaoJiLoginProxy(activity, loginCallBack, requireWeixin, currentVirtualUserId, showToast);
    }
}
