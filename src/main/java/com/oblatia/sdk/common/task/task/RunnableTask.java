/*
 * Executors.callable turns the Runnable into a Callable that returns null; the three-argument
 * constructor passes forceExecute false.
 */
package com.oblatia.sdk.common.task.task;

import java.util.concurrent.Executors;

/**
 * A Runnable as a task.
 */
public class RunnableTask extends Task2<Object> {

    public RunnableTask(String group, String tag, Runnable command) {
        this(group, tag, command, false);
    }

    public RunnableTask(String group, String tag, Runnable command, boolean forceExecute) {
        super(group, tag, Executors.callable(command), forceExecute);
    }
}
