/*
 * Sets the news data-saver preferences from a mode value and registers a default notification
 * sound, through one shared instance. The instance is built lazily by the holder class.
 * updateNewsSwitch does nothing when the context is null or the network is down. Otherwise it
 * writes both first-use-net flags together: true for modes 2 or 3, false for mode 4, and no change
 * for any other mode. ensureRingtoneNotification does its check-then-set in a background task, so
 * the caller's thread never touches the sound store.
 */
package com.velmefen.seeyou.controller;

import android.content.Context;

import app.state.IntValueHolder;

import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetworkUtils;

public class AppHelper {

    /**
     * The JVM loads this holder only on the first getInstance call, so the instance is created
     * lazily and exactly once, with no explicit locking.
     */
    private static class InstanceHolder {
        public static final AppHelper INSTANCE = new AppHelper();
    }

    /**
     * Protected rather than private, so subclasses and same-package code can still construct extra
     * instances; getInstance only ever returns the holder's one.
     */
    protected AppHelper() {
    }

    public static AppHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void updateNewsSwitch(IntValueHolder newsModeHolder, Context context) {
        if (context == null) {
            return;
        }
        try {
            // When offline, the flags keep their previous values.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            // A null holder throws here and the exception is swallowed below. Modes other than 2,
            // 3 and 4 fall through without any write.
            if (newsModeHolder.getValue() == 2 || newsModeHolder.getValue() == 3) {
                DataSaverPrefs.getInstance(context).setFirstUseNet(true);
                DataSaverPrefs.getInstance(context).setCommunityFirstUseNet(true);
            } else if (newsModeHolder.getValue() == 4) {
                DataSaverPrefs.getInstance(context).setFirstUseNet(false);
                DataSaverPrefs.getInstance(context).setCommunityFirstUseNet(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ensureRingtoneNotification() {
        // The check-then-set means a sound already stored under 1002 is kept, so repeated calls
        // are harmless.
        TaskManager.getInstance().submitRunnable("CartonRepairHelper", new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (NotificationSoundStore.getInstance().getSound(1002) == null) {
                    NotificationSoundStore.getInstance().setSound("SYSTEM_RINGTONE", 1002);
                }
            }
        });
    }
}
