/*
 * Syncs calendar data by passing the force flag to BabyInfoController.syncBabies and letting any
 * exception reach the caller.
 */
package com.quavolix.calendar.sync;

import com.quavolix.calendar.controller.BabyInfoController;

public class CalendarDataSyncHelper extends BaseSyncHelper {

    public void syncCalendarData(boolean isForce) throws Exception {
        BabyInfoController.getInstance().syncBabies(isForce);
    }

}
