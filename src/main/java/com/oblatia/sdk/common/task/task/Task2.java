package com.oblatia.sdk.common.task.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * One unit of work in a TaskPool, known by its group and tag. A serial task runs in its group's
 * one-thread pool, in order.
 */
public abstract class Task2<V> extends FutureTask<V> {
    private final String group;
    private final String tag;
    private final boolean forceExecute;

    protected Task2(String group, String tag, Callable<V> callable, boolean forceExecute) {
        super(callable);
        this.group = group;
        this.tag = tag;
        this.forceExecute = forceExecute;
    }

    public String getGroup() {
        return group;
    }

    public String getTag() {
        return tag;
    }

    public boolean isForceExecute() {
        return forceExecute;
    }

    public boolean isSerial() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + group + "/" + tag + "]";
    }
}
