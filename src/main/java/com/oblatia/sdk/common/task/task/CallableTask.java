/*
 * Executors.callable wraps the callback so that get() yields null once it has run; the
 * three-argument constructor passes forceExecute false.
 */
package com.oblatia.sdk.common.task.task;

import java.util.concurrent.Executors;

/**
 * A TaskCallback as a task.
 */
public class CallableTask extends Task2<Object> {

    public CallableTask(String group, String tag, TaskCallback callback) {
        this(group, tag, callback, false);
    }

    public CallableTask(String group, String tag, TaskCallback callback, boolean forceExecute) {
        super(group, tag, Executors.callable(callback), forceExecute);
    }
}
