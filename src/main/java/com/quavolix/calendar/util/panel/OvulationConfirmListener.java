/*
 * Handles the buttons of the confirm dialog for a cycle that already has an ovulation time: OK
 * queues an OvulationConfirmTask that applies the stored ovulationMillis to the view's record, and
 * cancel turns the view's switch back off.
 */
package com.quavolix.calendar.util.panel;

import app.AppContextHolder;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class OvulationConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final ManualOvulationView view;
    final long ovulationMillis;

    OvulationConfirmListener(ManualOvulationView view, long ovulationMillis) {
        this.view = view;
        this.ovulationMillis = ovulationMillis;
    }

    @Override
    public void onOk() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new OvulationConfirmTask(this));
    }

    @Override
    public void onCancle() {
        view.setSwitchOff();
    }
}
