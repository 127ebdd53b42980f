/*
 * Handles the two buttons of the relation-3 confirmation dialog built by FollowClickListener. It
 * reads the activity and the row's model through that listener, and holds the dialog so each
 * button can close it.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.follow.MyFollowController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;

class FollowDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final FollowClickListener listener;
    final ConfirmDialog dialog;

    FollowDialogListener(FollowClickListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCancle() {//取消
        // Cancel asks DialogManager to dismiss for the activity and also dismisses this dialog
        // directly.
        DialogManager.dismissDialog(listener.adapter.activity);
        dialog.dismiss();
    }

    @Override
    public void onOk() { //确定
        // OK passes the row's whole model to setUserBlackList, then closes the dialog.
        MyFollowController.getInstance().setUserBlackList(listener.adapter.activity, listener.model);
        dialog.dismiss();
    }
}
