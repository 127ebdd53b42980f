/*
 * Tracks whether the app is in the background from activity lifecycle events. onResume records the
 * resumed activity's class name and clears the flag. onPause sets the flag and a timestamp only
 * when the pausing activity is the one last resumed. onScreenOff clears the flag if that pause
 * happened less than 500 ms earlier. The other callbacks are empty, and onActivityResult returns
 * false.
 */
package com.velmefen.seeyou.ui.activity.rouse;

import android.app.Activity;

import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.ActivityWatcherEvent;
import com.oblatia.sdk.core.Logger2;

import java.lang.ref.WeakReference;

public class LiveWatcher extends ActivityWatcher {

    private static final String TAG = "LiveWatcher";

    /**
     * App是否在后台， true 在后台，false 在前台
     */
    private boolean isAppBg;

    /**
     * 进入后台的时间
     */
    private long time;

    /**
     * Holds the class name of the last resumed activity, or an empty string if it could not be
     * read. It is null until the first onResume.
     */
    private String resumeActivityName;

    @Override
    public void onCreate(ActivityWatcherEvent event) {
    }

    @Override
    public boolean onActivityResult(ActivityWatcherEvent event) {
        return false;
    }

    @Override
    public void onScreenOff() {
        // Example: a pause at t=1000 ms and screen-off at t=1300 ms give 300 < 500, so the flag
        // becomes false. At t=1600 the difference is 600 and the flag stays as set. With time
        // still 0, the difference is always large.
        if(System.currentTimeMillis() - time < 500){
            isAppBg = false;
        }
        Logger2.debug(TAG, "onScreenOff isAppBg=" + isAppBg);
    }

    @Override
    public void onStart(ActivityWatcherEvent event) {
    }

    @Override
    public void onStop(ActivityWatcherEvent event) {
    }

    @Override
    public void onPause(ActivityWatcherEvent event) {
        String activityName = getActivityName(event);
        // getActivityName never returns null, so equals can be called on its result. Before any
        // onResume the stored name is null and this is false. Two unreadable names both equal ""
        // and match.
        if(activityName. equals(resumeActivityName)) {
            this.isAppBg = true;// App切入后台
            this.time = System.currentTimeMillis();
        }
    }

    private String getActivityName(ActivityWatcherEvent event) {
        String activityName = "";
        // Expects params[0] to be a WeakReference to the Activity. If the reference has been
        // cleared, ac.get() is null and the resulting exception is caught, so the empty name is
        // returned.
        if (event != null && event.params != null && event.params.length > 0) {
            try {
                WeakReference<Activity> ac = (WeakReference<Activity>)event.params[0];
                if (ac != null) {
                    activityName = ac.get().getClass().getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activityName;
    }

    @Override
    public void onResume(ActivityWatcherEvent event) {
        // Any resume marks the app as foreground, even one for a different activity than the one
        // last paused.
        this.isAppBg = false;
        resumeActivityName = getActivityName(event);
    }

    @Override
    public void onRestart(ActivityWatcherEvent event) {
    }

    @Override
    public void onDestroy(ActivityWatcherEvent event) {
    }

    @Override
    public void onFinish(ActivityWatcherEvent event) {
    }

    @Override
    public void onWindowFocusChanged(ActivityWatcherEvent event) {
    }

    /**
     * App是否在后台
     */
    public boolean isAppBg() {
        return this.isAppBg;
    }
}
