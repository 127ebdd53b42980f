/*
 * Runs on the main thread after the logout sync ends and acts on the shared flag. A successful
 * logout is completed no sooner than 3000 ms after the sync began. A failed one closes the
 * progress dialog and shows an error toast.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.os.Handler;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

/**
 * 退出完成的结果执行
 */
class LogoutFinishRunnable implements Runnable {

    final LogoutCheckCallback callback;


    LogoutFinishRunnable(LogoutCheckCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.loggedOut[0]) {
            long curTime = System.currentTimeMillis();
            // 至少等待3秒再完成退出
            if (curTime - callback.startTime < 3000) {
                // Example: the sync began 1200 ms ago, so the remaining 1800 ms pass before
                // RetryLogoutRunnable completes the logout.
                new Handler().postDelayed(new RetryLogoutRunnable(this), 3000 - (curTime - callback.startTime));
            } else {
                callback.controller.logoutCompleted();
            }

        } else {// 出现异常，比如同步失败等
            DialogManager.dismissDialog(callback.controller.activity);
            ToastUtils2.showToastSafe(callback.context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_31));
        }
    }
}
