/*
 * Receives the calendar auto-sync result started by AccountLogoutManager.handleAutoSync2. The
 * exception, fail and no-login paths set the shared flag to false, and fail also shows the offline
 * toast. OnSuccess reports the sign-out and asks AccountController for the virtual user id, with
 * LogoutCompleteCallback setting the flag. OnFinish runs logoutAll when the flag is true and hands
 * the UI work to LogoutFinishRunnable. Its fields are package-visible so those helpers can read
 * them.
 */
package com.velmefen.seeyou.controller.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.oblatia.framework.ui.utils.ToastUtils2;

import home.callback.LoginCallback;

/**
 * 退出登录时的同步回调
 */
class LogoutSyncListener implements LoginCallback {
    final AccountLogoutManager manager;
    final Context context;
    final boolean[] syncSuccess;
    final long startTime;

    LogoutSyncListener(AccountLogoutManager manager, Context context, boolean[] syncSuccess, long startTime) {
        this.manager = manager;
        this.context = context;
        this.syncSuccess = syncSuccess;
        this.startTime = startTime;
    }

    @Override
    public void OnException(String msg) {
        syncSuccess[0] = false;
    }

    @Override
    public void OnFail(String msg) {
        syncSuccess[0] = false;
        ToastUtils2.showToastSafe(context, "咦？网络不见了，请检查网络连接");
    }

    @Override
    public void OnFinish() {
        if (syncSuccess[0]) {
            manager.logoutAll();
        }
        // Posting through the main looper keeps the dialog and toast work on the main thread,
        // whatever thread calls OnFinish.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LogoutFinishRunnable(this));
    }

    @Override
    public void OnNoLogin() {
        syncSuccess[0] = false;
    }

    @Override
    public void OnSuccess(boolean bHasSyncedData) {
        LoginWayStats.postSignOut();
        AccountController av = AccountController.getInstance();
        av.fetchVirtualUserId(context, new LogoutCompleteCallback(this));
    }
}
