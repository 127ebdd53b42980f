/*
 * Handles the two buttons of the crop screen's confirm dialog: cancel reopens the photo picker,
 * while OK opens menstrual recording through the activity's controller and then closes the crop
 * screen.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ClipDialogListener
implements ConfirmDialog.ConfirmDialogListener {
    final OvulatePaperPhotoClipActivity owner;

    ClipDialogListener(OvulatePaperPhotoClipActivity ovulatePaperPhotoClipActivity) {
        this.owner = ovulatePaperPhotoClipActivity;
    }

    @Override
    public void onCancle() {
        this.owner.openPhotoPicker();
    }

    @Override
    public void onOk() {
        this.owner.controller.jumpToRecordMenstrual(this.owner, false);
        this.owner.finish();
    }
}
