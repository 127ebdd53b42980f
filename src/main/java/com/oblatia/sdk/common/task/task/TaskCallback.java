package com.oblatia.sdk.common.task.task;

/**
 * Work handed to TaskManager.submitTask; run() runs on a pool thread.
 */
public interface TaskCallback extends Runnable {
}
