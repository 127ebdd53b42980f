/*
 * Runs the delayed success steps for SyncFinishRunnable once the three-second minimum has passed,
 * reaching the activity through owner.owner. The steps and their order match the immediate branch
 * there.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class DelayedExitRunnable implements Runnable {
    final SyncFinishRunnable owner;

    DelayedExitRunnable(SyncFinishRunnable runnable) {
        owner = runnable;
    }

    public void run() {
        AccountLogoutHelper.restorePending();
        DialogManager.dismissDialog(owner.owner.activity);
        AccountLogoutHelper.showLogoutSuccess(owner.owner.activity);
        ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
    }
}
