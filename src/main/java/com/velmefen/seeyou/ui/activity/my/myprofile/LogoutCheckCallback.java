/*
 * Receives the outcome of the calendar sync that logout starts. On success it fetches the virtual
 * user id, and that fetch's callback, LogoutResultCallback, decides the shared loggedOut flag;
 * every failure path clears the flag. OnFinish reads the flag as it stands at that moment,
 * finishes the account switch when it is true, and always posts LogoutFinishRunnable to the main
 * thread, which either completes the logout or reports the failure.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.controller.account.AccountController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import home.callback.LoginCallback;

/**
 * 退出请求完成的回调
 */
class LogoutCheckCallback implements LoginCallback {

    final MyProfileController controller;
    final Context context;
    /**
     * One-element array shared with LogoutResultCallback and LogoutFinishRunnable, so all three
     * read and write the same logout result.
     */
    final boolean[] loggedOut;
    final long startTime;

    LogoutCheckCallback(MyProfileController controller, Context context, boolean[] loggedOut, long startTime) {

        this.controller = controller;
        this.context = context;
        this.loggedOut = loggedOut;
        this.startTime = startTime;
    }


    @Override
    public void OnException(String msg) {
        loggedOut[0] = false;
    }

    @Override
    public void OnFail(String msg) {
        loggedOut[0] = false;
        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_23));
    }

    @Override
    public void OnFinish() {
        if (loggedOut[0]) {
            controller.finishLogout();
        }

        new Handler(Looper.getMainLooper()).post(new LogoutFinishRunnable(this));

    }

    @Override
    public void OnNoLogin() {
        loggedOut[0] = false;
    }

    @Override
    public void OnSuccess(boolean success) {

        // 这里刷新虚拟uid
        AccountController.getInstance().fetchVirtualUserId(
                context,
                new LogoutResultCallback(this));
    }


}
