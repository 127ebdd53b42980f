package com.oblatia.sdk.common.task.task;

import com.oblatia.sdk.core.Availability;

/**
 * Work handed to TaskManager.submitTask; run() runs on a pool thread.
 */
public interface TaskCallback extends Runnable {

    /**
     * The owner whose availability the task depends on; null when it depends on none.
     */
    default Availability getCancelable() {
        return null;
    }
}
