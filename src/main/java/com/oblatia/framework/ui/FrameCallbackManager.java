package com.oblatia.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * Holds start-up work until an activity has shown its first frame, then runs it on the UI thread.
 * runPending runs what is still waiting at once, for starts that show no activity.
 */
public class FrameCallbackManager {

    private static final FrameCallbackManager INSTANCE = new FrameCallbackManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Entry> pending = new ArrayList<>();
    private boolean registered;
    /** An activity has been resumed since start, so its frame is on the way or drawn. */
    private boolean frameShown;

    private static class Entry {
        final boolean newActivity;
        final boolean dropIfDestroyed;
        final boolean cancelable;
        final Runnable runnable;
        /** Set once an activity created after the post is there to wait for. */
        boolean activityCreated;

        Entry(boolean newActivity, boolean dropIfDestroyed, boolean cancelable, Runnable runnable) {
            this.newActivity = newActivity;
            this.dropIfDestroyed = dropIfDestroyed;
            this.cancelable = cancelable;
            this.runnable = runnable;
        }
    }

    public static FrameCallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param isNewActivity            wait for the frame of an activity created after this call
     * @param isDestoryIfNoExitPending drop the work if that activity is destroyed before its frame
     * @param isCancelable             runPending drops the work instead of running it
     */
    public synchronized void postAfterFrame(boolean isNewActivity, boolean isDestoryIfNoExitPending, boolean isCancelable, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        register();
        if (!isNewActivity && frameShown) {
            mainHandler.post(runnable);
            return;
        }
        pending.add(new Entry(isNewActivity, isDestoryIfNoExitPending, isCancelable, runnable));
    }

    public void runPending() {
        List<Entry> entries;
        synchronized (this) {
            entries = new ArrayList<>(pending);
            pending.clear();
        }
        for (Entry entry : entries) {
            if (!entry.cancelable) {
                entry.runnable.run();
            }
        }
    }

    private void register() {
        if (registered || AppContextHolder.getApplication() == null) {
            return;
        }
        registered = true;
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (FrameCallbackManager.this) {
                    for (Entry entry : pending) {
                        entry.activityCreated = true;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activity.getWindow().getDecorView().post(() -> onFrame());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (FrameCallbackManager.this) {
                    pending.removeIf(entry -> entry.dropIfDestroyed && entry.activityCreated);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void onFrame() {
        List<Runnable> ready = new ArrayList<>();
        synchronized (this) {
            frameShown = true;
            for (int i = pending.size() - 1; i >= 0; i--) {
                Entry entry = pending.get(i);
                if (!entry.newActivity || entry.activityCreated) {
                    ready.add(0, entry.runnable);
                    pending.remove(i);
                }
            }
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }
}
