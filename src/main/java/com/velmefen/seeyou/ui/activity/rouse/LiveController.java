/*
 * Coordinates the one-pixel LiveActivity with a LiveWatcher that tracks whether the app is in the
 * background. init must run first so the watcher receives activity events. startIfInBackground
 * launches the activity, setActivity stores the created instance, and stopLiveActivity finishes
 * that instance. liveState and the activity reference live in this process-wide singleton.
 */
package com.velmefen.seeyou.ui.activity.rouse;

import android.app.Activity;
import android.os.Build;

import app.AppContextHolder;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.Logger2;

public class LiveController {

    private static final String TAG = "LiveController";

    private static final String WATCHER_TAG = TAG + "_Watcher";

    /**
     * 0 空闲，1 启动中，2 已显示，3 待关闭
     */
    private int liveState;

    private LiveWatcher watcher;

    private Activity activity;

    private LiveController() {
        watcher = new LiveWatcher();
    }

    private static class InstanceHolder {
        /**
         * The holder idiom creates the singleton and its LiveWatcher on the first getInstance
         * call, guarded by class initialization.
         */
        static LiveController INSTANCE = new LiveController();
    }

    public static LiveController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Cost
    public void init() {
        Logger2.info(TAG, "init");
        WatcherManager.getInstance().addWatcher(WATCHER_TAG, watcher);
    }

    public boolean isAppBg() {
        return watcher.isAppBg();
    }

    public void setActivity(Activity pActivity) {
        Logger2.info(TAG, "setActivity");
        if (liveState == 3) {
            stopLiveActivity();
        } else {
            liveState = 2;
        }
        activity = pActivity;
    }

    /**
     * 熄屏时若应用在后台则启动 LiveActivity
     */
    public void startIfInBackground() {
        // 仅 9.0 以下生效
        if (android.os.Build.VERSION.SDK_INT < 28) {
            // onScreenOff runs first so that a background flag set less than 500 ms ago is cleared
            // before it is read.
            watcher.onScreenOff();
            if (watcher.isAppBg()) {
                liveState = 1;
                LiveActivity.enterActivity(AppContextHolder.getContext());
                Logger2.info(TAG, "startLiveActivity");
            }
        }
    }

    /**
     * 结束 LiveActivity；若尚未创建则标记待关闭
     */
    public void stopLiveActivity() {
        Logger2.info(TAG, "stopLiveActivity");
        // State 3 remains only when no activity is stored. Otherwise the finish resets it to 0 and
        // drops the reference.
        liveState = 3;
        if (activity != null) {
            liveState = 0;
            Logger2.info(TAG, "mActivity finish");
            activity.finish();
            activity = null;
        }
    }

}
