/*
 * Confirmation handler for the pregnancy delete dialog. Cancelling does nothing. Confirming logs a
 * statistics event and asks the adapter held by the wrapped click listener to delete that
 * listener's model.
 */
package com.quavolix.calendar.adapter;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final PregnancyDeleteClickListener listener;

    DeleteConfirmListener(PregnancyDeleteClickListener deleteclicklistener) {
        this.listener = deleteclicklistener;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onOk() {
        // The statistics event uses the adapter's context, so the wrapped listener's adapter must
        // be set before onOk runs.
        StatisticsManager.onEvent(this.listener.adapter.context, "yqjl-scyq");
        PregnancyDeleteClickListener deleteclicklistener = this.listener;
        deleteclicklistener.adapter.deletePregnancy(deleteclicklistener.model);
    }
}
