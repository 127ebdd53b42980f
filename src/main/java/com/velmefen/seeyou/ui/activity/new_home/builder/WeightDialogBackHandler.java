/*
 * A keyboard listener for the weight dialog that keeps the default listener's behaviour, except
 * that submitting is always allowed.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;

class WeightDialogBackHandler extends WeightNumKeyboardDialog.DefaultWeightKeyboardListener {
    final WeightInputTask task;

    WeightDialogBackHandler(WeightInputTask task) {
        this.task = task;
    }

    @Override
    public boolean isSubmitAllowed() {
        return true;
    }
}
