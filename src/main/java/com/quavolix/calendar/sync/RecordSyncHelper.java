/*
 * Sync helper that forwards the force flag to GrowthController2.refreshGrowth; the controller
 * field is created after BaseSyncHelper's constructor calls CalendarApp.consume.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.controller.GrowthController2;

public class RecordSyncHelper extends BaseSyncHelper {

    GrowthController2 controller = new GrowthController2();

    public RecordSyncHelper() {
    }

    public void syncRecords(boolean isForce) {
        controller.refreshGrowth(isForce);
    }
}
