/*
 * Runs the success branch of LogoutFinishRunnable at a later time, when the sync finished in under
 * 3000 ms. It saves the account info, dismisses the progress dialog, shows the exit message and
 * dispatches two operation codes.
 */
package com.velmefen.seeyou.controller.account;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class DelayedLogoutFinishRunnable implements Runnable {
    final LogoutFinishRunnable finishRunnable;

    DelayedLogoutFinishRunnable(LogoutFinishRunnable finishRunnable) {
        this.finishRunnable = finishRunnable;
    }

    @Override
    public void run() {
        // Reaches the manager through the finish runnable's listener, so it sees the activity as
        // it is when the delay ends.
        finishRunnable.listener.manager.saveAccountInfo();
        DialogManager.dismissDialog(finishRunnable.listener.manager.activity);
        finishRunnable.listener.manager.showExitSuccess();
        ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
    }
}
