/*
 * Runs a sync in two steps from one lazily created singleton holding a CalendarDataSyncHelper. The
 * calendar-data step must succeed. The plan-and-records step through ReduceController runs after
 * it and never fails the call.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.baby.exception.BabySyncErrorException;
import com.quavolix.calendar.reduce.controller.ReduceController;

/**
 * 描述：负责同步操作的协调
 */
public class SyncCoordinator {

    private static class InstanceHolder {
        private static SyncCoordinator INSTANCE = new SyncCoordinator();
    }

    public static SyncCoordinator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CalendarDataSyncHelper helper;

    private void initHelper() {
        helper = new CalendarDataSyncHelper();
    }

    /**
     * A calendar-data failure is wrapped in BabySyncErrorException and thrown, so the reduce step
     * does not run; isTest true also skips it.
     */
    void sync(boolean isForce, boolean isTest) throws BabySyncErrorException {
        try {
            helper.syncCalendarData(isForce);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BabySyncErrorException(e);
        }
        if (!isTest) {
            try {
                ReduceController.getInstance().syncPlanAndRecords(isForce);
            } catch (Exception e) {
                // Reduce failures are only printed, so the call still returns normally.
                e.printStackTrace();
            }
        }
    }

    private SyncCoordinator() {
        // The private constructor creates the helper once; after that each sync call reuses it.
        initHelper();
    }

}
