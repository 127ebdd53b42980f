/*
 * Receives the result of the auto-sync started by AccountLogoutHelper and records in the shared
 * successFlag whether the account was logged out. OnSuccess sets the flag only after
 * fetchVirtualUserId reports true, and clears the local user state in that same callback; the
 * failure callbacks set it false. OnFinish reads the flag, calls exitLogin when it is true, and
 * hands the UI step to SyncFinishRunnable on the main looper.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;

import home.callback.LoginCallback;

/**
 * Auto-sync 的回调
 */
class AutoSyncCallback implements LoginCallback {
    final Context context;
    /**
     * This is the same array AccountLogoutHelper created; SyncFinishRunnable reads element 0 after
     * OnFinish.
     */
    final boolean[] successFlag;
    final long startTime;
    final Activity activity;

    AutoSyncCallback(Context ctx, boolean[] flag, long start, Activity act) {
        context = ctx;
        successFlag = flag;
        startTime = start;
        activity = act;
    }

    @Override
    public void OnException(String s) {
        successFlag[0] = false;
    }

    @Override
    public void OnFail(String s) {
        successFlag[0] = false;
        // Only this failure shows the network toast; OnException and OnNoLogin stay silent here
        // and leave SyncFinishRunnable to show its "退出失败" toast.
        ToastUtils2.showToastSafe(context, "咦？网络不见了，请检查网络连接");
    }

    @Override
    public void OnFinish() {
        if (successFlag[0]) {
            AccountLogoutHelper.exitLogin();
        }
        // Posted to the main looper because SyncFinishRunnable dismisses dialogs and creates a
        // Handler, which needs a looper thread.
        new Handler(Looper.getMainLooper()).post(new SyncFinishRunnable(this));
    }

    @Override
    public void OnNoLogin() {
        successFlag[0] = false;
    }

    @Override
    public void OnSuccess(boolean isFirstLogin) {
        LoginWayStats.postLoginSuccess();
        AccountController.getInstance().fetchVirtualUserId(context, new VarargsCallback() {
            @Override
            public void call(Object... objects) {
                if ((Boolean) objects[0]) {
                    successFlag[0] = true;
                    UserController controller = UserController.getInstance();
                    // Read before controller.logout, so cleanErrorSyncTimestamp and switchUser get
                    // the value from before logout; switchUser is skipped when the value is 0 or
                    // less.
                    long userId = controller.getLatestTimestamp(context);
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).logout();
                    ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).setIdentifyModelValue(0, 7, false);
                    controller.logout(context);
                    ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).cleanErrorSyncTimestamp(context, userId);
                    BaseSqliteTable.clearFirstLoginUserKey(context);
                    if (userId > 0L) {
                        ReminderViewController.getInstance().switchUser(context, userId);
                    }
                } else {
                    successFlag[0] = false;
                }
            }
        });
    }
}
