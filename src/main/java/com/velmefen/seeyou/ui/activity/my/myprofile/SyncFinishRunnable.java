/*
 * Runs on the main thread after the auto-sync and ends the sign-out dialog. On failure it closes
 * the dialog and shows a "退出失败" toast. On success it completes the logout once the dialog has been
 * shown for at least 3000 ms since startTime.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.os.Handler;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class SyncFinishRunnable implements Runnable {
    final AutoSyncCallback owner;

    SyncFinishRunnable(AutoSyncCallback autoSyncCallback) {
        owner = autoSyncCallback;
    }

    public void run() {
        if (owner.successFlag[0]) {
            long elapsed = System.currentTimeMillis() - owner.startTime;
            if (elapsed >= 3000L) {
                AccountLogoutHelper.restorePending();
                DialogManager.dismissDialog(owner.activity);
                AccountLogoutHelper.showLogoutSuccess(owner.activity);
                ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
                ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
            } else {
                // Example: a sync that finishes after 1200 ms waits another 1800 ms, then
                // DelayedExitRunnable runs the same steps.
                new Handler().postDelayed(new DelayedExitRunnable(this), 3000L - elapsed);
            }
        } else {
            DialogManager.dismissDialog(owner.activity);
            ToastUtils2.showToastSafe(owner.context, "退出失败");
        }
    }
}
