/*
 * Handles the virtual user id fetch during logout. A true first argument sets the shared flag and
 * tears down the current account: messaging logout, user logout, cleanup of the calendar sync
 * timestamp, removal of the first-login key, a reminder user switch and cancellation of two kinds
 * of third-party login. Any other result marks the logout as failed, so LogoutFinishRunnable shows
 * the error toast.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.manager.ThirdLoginManager;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

/**
 * 退出请求回调
 */
class LogoutResultCallback implements VarargsCallback {

    final LogoutCheckCallback callback;

    LogoutResultCallback(LogoutCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object... objects) {
        // The first argument is unboxed directly, so it must be a non-null Boolean or the call
        // throws.
        if ((Boolean) objects[0]) {
            // Login state 1 counts as logged in on this device; any other state counts as registered
            // here.
            callback.controller.isLocalRegister = AccountHelper.getInstance(AppContextHolder.getContext()).getLoginState() != 1;
            Logger2.info("MyProfileController", "退出的这个uid是本机" + (callback.controller.isLocalRegister ? "注册" : "登录") + "而来的");
            callback.loggedOut[0] = true;
            UserController userController = UserController.getInstance();
            // Captured before userController.logout runs and reused for the calendar cleanup and
            // the reminder switch; a value of 0 or less skips switchUser.
            long uid = userController.getLatestTimestamp(callback.context);
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).logout();
            userController.logout(callback.context);// 先退出了
            ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).cleanErrorSyncTimestamp(callback.context, uid);
            BaseSqliteTable.clearFirstLoginUserKey(callback.context);
            if (uid > 0) {
                ReminderViewController.getInstance().switchUser(callback.context, uid);
            }
            // Each call uses a fresh ThirdLoginManager; the two calls differ only in the integer
            // kind they pass.
            new ThirdLoginManager().cancelLogin(3, callback.controller.activity);
            new ThirdLoginManager().cancelLogin(5, callback.controller.activity);
        } else {
            callback.loggedOut[0] = false;
        }
    }
}
