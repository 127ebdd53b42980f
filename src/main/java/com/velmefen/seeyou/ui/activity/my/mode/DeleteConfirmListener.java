/*
 * Handles the delete-pregnancy confirm dialog raised from the operation menu. Cancelling reports
 * onError(-1). Confirming records a tracking event and deletes the pregnancy starting at the
 * menu's calendar, and the menu's callback receives the outcome.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import com.velmefen.seeyou.util_seeyou.SwitchModeEventUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final OperationItemClickListener listener;

    public DeleteConfirmListener(OperationItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancle() {
        if (null != listener.callback) {
            listener.callback.onError(-1);
        }

    }

    @Override
    public void onOk() {
        SwitchModeEventUtil.trackScccyqEvent(listener.activity);
        ModeYuchanqiController.deletePregnancyByStart(listener.activity, listener.calendar,listener.callback);
    }
}
