package com.oblatia.sdk.common.task.task;

/**
 * Builds a TaskInstance for a group and tag: whether it is serial, and its state listener.
 */
public class NetworkTask {

    private final String group;
    private final String tag;
    private final Runnable runnable;
    private boolean serial;
    private TaskStateListener listener;

    public NetworkTask(String group, String tag, Runnable runnable) {
        this.group = group;
        this.tag = tag;
        this.runnable = runnable;
    }

    /** A serial task runs in its group's one-thread pool, after the group's earlier tasks. */
    public NetworkTask setSerial(boolean serial) {
        this.serial = serial;
        return this;
    }

    public NetworkTask setTaskStateListener(TaskStateListener listener) {
        this.listener = listener;
        return this;
    }

    public TaskInstance build() {
        TaskCallback callback = runnable instanceof TaskCallback ? (TaskCallback) runnable : runnable::run;
        return new TaskInstance(group, tag, callback, serial, listener);
    }
}
