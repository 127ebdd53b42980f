/*
 * Routes each task to the main thread, a single background thread or the caller's thread, either
 * straight away or from a one-shot idle handler on the main looper. Every task is wrapped so that
 * an Exception it throws is printed instead of propagating.
 */
package com.oblatia.framework.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs start-up work: on the UI thread, on a worker thread or in place, at once or once the
 * UI thread's queue first goes idle.
 */
public class UiTaskScheduler {

    private static final UiTaskScheduler INSTANCE = new UiTaskScheduler();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one daemon worker runs background tasks one at a time in submission order and does not
     * keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "UiTaskScheduler");
        t.setDaemon(true);
        return t;
    });

    public static UiTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final boolean uiThread, final boolean thread, boolean delayAfterEnterIdle, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (!delayAfterEnterIdle) {
            dispatch(uiThread, thread, runnable);
            return;
        }
        // Posting first puts the idle handler on the main looper's queue, because Looper.myQueue()
        // returns the queue of the thread it runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        dispatch(uiThread, thread, runnable);
                        // false removes the handler after this one call.
                        return false;
                    }
                });
            }
        });
    }

    private void dispatch(boolean uiThread, boolean thread, Runnable runnable) {
        Runnable safe = () -> {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // uiThread wins when both flags are set. With neither, the task runs on the current
        // thread, which on the idle path is the main thread.
        if (uiThread) {
            mainHandler.post(safe);
        } else if (thread) {
            executor.execute(safe);
        } else {
            safe.run();
        }
    }
}
