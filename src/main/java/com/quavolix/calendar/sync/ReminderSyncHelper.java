package com.quavolix.calendar.sync;

import appcontext.ContextHolder;

import com.quavolix.calendar.controller.LactationController;

public class ReminderSyncHelper extends BaseSyncHelper {

    /**
     * Context is read from ContextHolder after BaseSyncHelper's constructor has consumed the
     * instance.
     */
    LactationController controller = new LactationController(ContextHolder.getContext());

    public ReminderSyncHelper() {
    }

    public void syncReminders(boolean isForce) {
        controller.syncRecord(isForce);
    }

}
