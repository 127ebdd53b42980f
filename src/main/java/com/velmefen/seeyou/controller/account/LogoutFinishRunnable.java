/*
 * Final step of sign-out, posted to the main looper by LogoutSyncListener.OnFinish. On success it
 * keeps the progress dialog up for at least 3000 ms from the manager's start time, then saves the
 * account info, dismisses the dialog, shows the exit message and dispatches. On failure it
 * dismisses the dialog and shows a failure toast.
 */
package com.velmefen.seeyou.controller.account;

import android.os.Handler;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class LogoutFinishRunnable implements Runnable {
    final LogoutSyncListener listener;

    LogoutFinishRunnable(LogoutSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.syncSuccess[0]) {
            long endTime = System.currentTimeMillis();
            long delta = endTime - listener.startTime;
            // Example: a sync that took 1200 ms gives a delta of 1200, so
            // DelayedLogoutFinishRunnable runs after 1800 more ms; a delta of 3000 or more
            // finishes at once.
            if (delta < 3000) {
                // Created on the main thread (this runnable is posted there), so the delayed step
                // also runs on the main looper.
                Handler handler2 = new Handler();
                handler2.postDelayed(new DelayedLogoutFinishRunnable(this), 3000 - (delta));
            } else {
                listener.manager.saveAccountInfo();
                DialogManager.dismissDialog(listener.manager.activity);
                listener.manager.showExitSuccess();
                ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
                ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
            }
        } else {
            DialogManager.dismissDialog(listener.manager.activity);
            ToastUtils2.showToastSafe(listener.context, "退出失败");
        }
    }
}
