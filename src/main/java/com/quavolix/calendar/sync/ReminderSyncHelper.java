package com.quavolix.calendar.sync;

import app.AppContextHolder;

import com.quavolix.calendar.controller.LactationController;

public class ReminderSyncHelper extends BaseSyncHelper {

    /**
     * Context is read from AppContextHolder after BaseSyncHelper's constructor has consumed the
     * instance.
     */
    LactationController controller = new LactationController(AppContextHolder.getContext());

    public ReminderSyncHelper() {
    }

    public void syncReminders(boolean isForce) {
        controller.syncRecord(isForce);
    }

}
