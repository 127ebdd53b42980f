package com.velmefen.seeyou.ui.activity.user.sync;

import android.app.Activity;

/**
 * What the sync screen does around a data sync: clear the local calendar before restoring, and
 * finish the login flow once the sync has succeeded.
 */
public interface onSyncListener {
    void clearSyncCalendar();

    void onSyncSuccess(Activity context);
}
