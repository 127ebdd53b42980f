/*
 * Runs its callback like CallableTask and adds main-thread notifications when a listener is set.
 * onStart is posted before the work, and onSuccess or onFailure is posted after it, followed by
 * onFinish. Without a listener it runs exactly as a CallableTask.
 */
package com.oblatia.sdk.common.task.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;

/**
 * A task built by NetworkTask: it may be serial, and it tells its TaskStateListener about its run.
 */
public class TaskInstance extends CallableTask {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final boolean serial;
    private final TaskStateListener listener;

    public TaskInstance(String group, String tag, TaskCallback callback, boolean serial, TaskStateListener listener) {
        super(group, tag, callback);
        this.serial = serial;
        this.listener = listener;
    }

    private int priority;

    /** Priority the submitter gives this task; returns this for chaining. */
    public TaskInstance setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isSerial() {
        return serial;
    }

    @Override
    public void run() {
        if (listener == null) {
            super.run();
            return;
        }
        // Posted, not called, so onStart may reach the main thread after the work has finished; it
        // still comes before the later post.
        mainHandler.post(() -> listener.onStart(this));
        super.run();
        boolean success;
        // Cannot block because super.run() has completed. It throws ExecutionException when the
        // callback threw and CancellationException, a RuntimeException, when the task was
        // cancelled.
        try {
            get();
            success = true;
        } catch (InterruptedException | ExecutionException | RuntimeException e) {
            success = false;
        }
        // Copied into a final local so the lambda can capture it.
        final boolean ok = success;
        mainHandler.post(() -> {
            if (ok) {
                listener.onSuccess(this);
            } else {
                listener.onFailure(this);
            }
            listener.onFinish(this);
        });
    }
}
