/*
 * Receives the success flag from BabyInfoController.createBaby in submitMother. When the watcher
 * reports no top activity the result is dropped; otherwise the flag and this object go to a
 * BabySubmitRunnable on the activity's UI thread, which reads the activity, reporter and callback
 * held here.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;

import common.callback.Callback2;

class BabySubmitCallback implements Callback2<Boolean> {

    IdentitySettingActivity activity;
    EventReporter reporter;
    VoidCallback callback;

    BabySubmitCallback(IdentitySettingActivity activity, EventReporter reporter, VoidCallback callback) {
        this.activity = activity;
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public void call(Boolean success) {

        if (WatcherManager2.getInstance().getActivityWatcher().getTopActivity() == null) {
            return;
        }

        activity.runOnUiThread(new BabySubmitRunnable(this, success));
    }
}
