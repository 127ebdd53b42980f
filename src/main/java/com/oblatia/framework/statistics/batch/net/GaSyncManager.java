/*
 * Drives periodic upload of batched analytics: startSchedule runs sync on a Timer at a configured
 * interval, and sync hands the work to GaBatchOptController.triggerUpload. A syncing flag makes
 * overlapping calls return early, and uploads requested from the main thread move to a new thread.
 * When the config disables upload, sync cancels the timer. A separate UploadCallback can be
 * registered and fired through notifyUpload.
 */
package com.oblatia.framework.statistics.batch.net;

import android.content.Context;
import android.os.Looper;

import com.oblatia.framework.base.FrameworkController;
import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.batch.controller.GaBatchOptController;
import com.oblatia.framework.statistics.batch.controller.GaHelper;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;

import upload.UploadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class GaSyncManager extends FrameworkController {
    /**
     * Fallback period, used when there is no config or its sendIntervalMillis is 0 or negative.
     */
    private static final long DEFAULT_PERIOD_MS = 20 * 1000L;// 默认保底时间 20 s
    private final static int INTERVAL_MS = 60 * 1000;
    private static final String TAG = "GaSyncManager";
    private static GaSyncManager instance;

    private Timer timer;
    private UploadCallback callback;
    private boolean syncing = false;

    public GaSyncManager() {
        timer = new Timer();
    }

    public static GaSyncManager getInstance() {
        if (instance == null) {
            instance = new GaSyncManager();
        }
        return instance;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Cost
    public void notifyUpload() {
        // Reads the field once into a local, so a concurrent clearCallback between the check and
        // the call cannot cause a call on null.
        UploadCallback callback = this.callback;
        if (callback != null) {
            callback.onUpload();
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public synchronized void sync(final Context context) {
        try {
            if (!GaHelper.getInstance().getConfig().enableUpload) {
                stopSchedule();
                Logger2.error(TAG, "ga config enableUpload ==false，Stop Ga Sync");
                return;
            }
            // The flag is cleared only after triggerUpload returns, so calls made during an
            // upload, including a background one, are dropped rather than queued.
            if (syncing) {
                return;
            }
            syncing = true;
            // On the main thread the upload runs on a new thread and sync returns at once.
            // Elsewhere, such as on the timer thread, it runs inline while holding this object's
            // lock.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        GaBatchOptController.getInstance().triggerUpload();
                        syncing = false;
                    }
                }).start();
            } else {
                GaBatchOptController.getInstance().triggerUpload();
                syncing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSchedule(final Context context) {
        GaConfig config = GaIntlController.INSTANCE.getConfig();
        long delayInMillis;
        if (config != null) {
            // For example, sendIntervalMillis of 30000 gives a 30 s period while 0 gives the 20 s
            // default; the first run starts with no delay.
            delayInMillis = config.sendIntervalMillis > 0 ? config.sendIntervalMillis : DEFAULT_PERIOD_MS;
        } else {
            delayInMillis = DEFAULT_PERIOD_MS;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sync(context);
            }
        }, 0, delayInMillis);
    }

    /**
     * Timer.cancel discards the timer, so scheduling again on this instance afterwards throws
     * IllegalStateException.
     */
    public void stopSchedule() {
        timer.cancel();
    }
}
