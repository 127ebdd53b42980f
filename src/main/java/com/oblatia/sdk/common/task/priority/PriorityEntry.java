package com.oblatia.sdk.common.task.priority;

import com.oblatia.sdk.common.task.task.Task2;

/**
 * A task waiting in a pool.
 */
public class PriorityEntry {
    public final Task2 task;

    public PriorityEntry(Task2 task) {
        this.task = task;
    }
}
