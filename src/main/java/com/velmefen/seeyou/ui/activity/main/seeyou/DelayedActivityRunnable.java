/*
 * Asks ApplicationController to request the notification permission for the activity that
 * WatcherManager2 reports on top. Any exception is printed instead of reaching the posting
 * Handler. StartInitCallback posts this runnable 1.5 seconds after privacy acceptance.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.app.Activity;

import com.velmefen.seeyou.ui.application.ApplicationController;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;

class DelayedActivityRunnable implements Runnable {
    final StartInitCallback parent;

    DelayedActivityRunnable(StartInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            ApplicationController.getInstance().requestNotificationPermission(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
