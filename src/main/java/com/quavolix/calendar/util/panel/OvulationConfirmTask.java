/*
 * Background task queued by the confirm dialog's OK. In onExcute it applies the listener's
 * ovulationMillis to the view's recordModel; in onFinish it runs the view's shared refresh, turns
 * the switch on and updates the change time for the record's calendar.
 */
package com.quavolix.calendar.util.panel;

import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class OvulationConfirmTask implements TaskGroupHelper.TaskCallback {
    final OvulationConfirmListener listener;

    OvulationConfirmTask(OvulationConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Object onExcute() {
        ManualOvulationController.getInstance().applyManualOvulation(listener.view.recordModel, listener.ovulationMillis);
        return null;
    }

    @Override
    public void onFinish(Object result) {
        listener.view.notifyOvulationChanged();
        listener.view.setSwitchOn();

        // 更新最近更改时间
        PregnancyReportPopupHelper.getInstance().updateChangeTimeByCalendar(listener.view.recordModel.getCalendar(), 4);
    }
}
