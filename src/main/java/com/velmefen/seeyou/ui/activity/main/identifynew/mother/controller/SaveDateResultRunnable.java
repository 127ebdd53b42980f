/*
 * Applies the save result on the UI thread. A failure shows the network error and dismisses the
 * dialog. A success saves cycle settings only if a period start was set, passes the stored mother
 * mode value and 3 to setIdentifyModelValue, and then runs the completion callback, which leads
 * into finishSettingFlow.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

class SaveDateResultRunnable implements Runnable {

    final SaveDateCallback parent;
    final Boolean isSuccess;

    SaveDateResultRunnable(SaveDateCallback parent,Boolean isSuccess) {
        this.parent = parent;
        this.isSuccess = isSuccess;
    }

    @Override
    public void run() {
        if (!isSuccess) {
            parent.controller.showNetworkError(parent.activity);
            return;
        }
        if (parent.controller.calendar != null) {
            parent.controller.saveCycleSettings(parent.controller.calendar);
        }
        int lastMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(lastMode, 3);
        if (parent.callback != null) {
            parent.callback.call();
        }
    }
}
