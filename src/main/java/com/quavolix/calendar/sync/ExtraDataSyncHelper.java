/*
 * Sync helper that forwards the force flag to a BabySymptomController held in a field, which is
 * created after BaseSyncHelper's constructor has passed this instance to CalendarApp.consume.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.controller.BabySymptomController;

public class ExtraDataSyncHelper extends BaseSyncHelper {

    BabySymptomController controller = new BabySymptomController();

    public ExtraDataSyncHelper() {
    }

    public void syncExtra(boolean isForce) {
        controller.syncBabySymptoms(isForce);
    }

}
