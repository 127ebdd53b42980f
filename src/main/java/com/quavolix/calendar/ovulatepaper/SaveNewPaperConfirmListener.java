/*
 * Confirm-dialog listener shown when a new record's time falls outside the current page's range.
 * OK saves the new record via saveNewPaper, and Cancel leaves the page open.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class SaveNewPaperConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    SaveNewPaperConfirmListener(OvulatePagerResultActivity activity) {
        this.activity = activity;
    }

    final OvulatePagerResultActivity activity;

    @Override
    public void onOk() {
        activity.saveNewPaper();
    }

    @Override
    public void onCancle() {
    }
}
