/*
 * Confirm-dialog listener shown when an edited test time moves into a different date range. OK
 * continues the activity's save through checkTimeThenConfirm, and Cancel does nothing.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ChangeTimeConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    ChangeTimeConfirmListener(OvulatePagerResultActivity activity) {
        this.activity = activity;
    }

    final OvulatePagerResultActivity activity;

    @Override
    public void onOk() {
        activity.checkTimeThenConfirm();
    }

    @Override
    public void onCancle() {
    }

}
