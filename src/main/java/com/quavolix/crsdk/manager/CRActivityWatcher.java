/*
 * Reacts to activity lifecycle callbacks for two purposes. On resume it checks how many activities
 * are counted and the resumed class name, then posts a CommunityBannerVisibleEvent saying whether
 * the community banner should show. In back-to-main mode, onCreate records the simple name of the
 * first activity created, and onFinish sends the user to the main screen when an activity with
 * that same name finishes, then clears the record. Every callback reads the activity from
 * event.params[0], which must hold a WeakReference<Activity>.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;

import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.navigation.MainNavigator;
import com.oblatia.framework.common.ActivityCounter;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.ActivityWatcherEvent;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 监听ACtivity 相关事件处理类
 */
public class CRActivityWatcher extends ActivityWatcher {

    private static final String TAG = "CRActivityWatcher";
    // 返回主页模式下进入页面时的名字
    private String strTempClassName = "";

    @Override
    public void onWindowFocusChanged(ActivityWatcherEvent event) {

    }

    @Override
    public void onCreate(ActivityWatcherEvent event) {
        // Only the first creation is recorded: later onCreate calls keep the stored name until
        // onFinish clears it.
        if (AnnaSupport.getInstance().isBackToMain()) {
            if (StringUtils.isEmpty(strTempClassName)) {
                strTempClassName = getSimpleClassName(event);
            }
        }
    }

    @Override
    public void onStart(ActivityWatcherEvent event) {

    }

    @Override
    public void onRestart(ActivityWatcherEvent event) {

    }

    @Override
    public void onResume(ActivityWatcherEvent event) {

        // The check runs as a task submitted under the "frame-opt" name. A bad params[0], such as
        // a missing element or the wrong type, is caught and printed below.
        TaskManager.getInstance().submit("frame-opt",new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    WeakReference<Activity> reference = (WeakReference<Activity>) event.params[0];
                    if (reference.get() != null) {
                        String resumeClassName = reference.get().getClass().getSimpleName();
                        // The count is read twice, so the outer check and the branches below may
                        // see different values if the count changes in between.
                        int count = ActivityCounter.getCount();
                        if (ActivityCounter.getCount() > 0) {
                            // With one activity counted, the banner shows only if the resumed
                            // class name contains "SeeyouActivity". With two counted, it shows
                            // only for a name containing "MainActivity". Counts above two post no
                            // event.
                            if (count <= 1) {
                                if (!resumeClassName.contains("SeeyouActivity")) {
                                    EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
                                } else {
                                    EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
                                }
                            } else if (count == 2) {
                                if (!resumeClassName.contains("MainActivity")) {
                                    EventBus.getDefault().post(new CommunityBannerVisibleEvent(false));
                                } else {
                                    EventBus.getDefault().post(new CommunityBannerVisibleEvent(true));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(ActivityWatcherEvent event) {
        // Always returns true, whatever the event holds.
        return true;
    }

    @Override
    public void onFinish(ActivityWatcherEvent event) {
        // The finishing activity's name is read before the mode check. It is "" if the activity
        // was already collected.
        String endClassName = getSimpleClassName(event);
        if (AnnaSupport.getInstance().isBackToMain()) {
            // Fires only for an exact simple-name match. For example, if "DetailActivity" was
            // recorded on create, only finishing a DetailActivity triggers the jump to main.
            if (!StringUtils.isEmpty(strTempClassName) && strTempClassName.equals(endClassName)) {
                @SuppressWarnings("unchecked")
                WeakReference<Activity> reference = (WeakReference<Activity>) event.params[0];
                if (reference.get() != null) {
                    MainNavigator.getInstance().toMain(reference.get());
                }
                // The record is cleared even when the activity reference was empty, so the next
                // onCreate in back-to-main mode can record a new name.
                strTempClassName = "";
            }
        }
    }

    @Override
    public void onPause(ActivityWatcherEvent event) {

    }

    @Override
    public void onStop(ActivityWatcherEvent event) {

    }

    @Override
    public void onDestroy(ActivityWatcherEvent event) {

    }

    @Override
    public void onScreenOff() {
    }

    /**
     * Returns "" rather than null when the activity is gone or params[0] is unreadable. Exceptions
     * are printed, not thrown.
     */
    private String getSimpleClassName(ActivityWatcherEvent event) {
        String className = "";
        try {
            @SuppressWarnings("unchecked")
            WeakReference<Activity> weakReference = (WeakReference<Activity>) event.params[0];
            if (weakReference.get() != null) {
                className = weakReference.get().getClass().getSimpleName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return className;
    }

}
