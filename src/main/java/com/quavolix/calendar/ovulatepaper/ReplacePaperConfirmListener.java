/*
 * Confirm-dialog listener for an edited record whose new time matches an existing record. OK first
 * flags and removes that existing record, then saves the edited one.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ReplacePaperConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    ReplacePaperConfirmListener(OvulatePagerResultActivity activity) {
        this.activity = activity;
    }

    final OvulatePagerResultActivity activity;

    @Override
    public void onOk() {
        activity.syncPendingPaper();
        activity.saveEditedPaper();
    }

    @Override
    public void onCancle() {
    }

}
