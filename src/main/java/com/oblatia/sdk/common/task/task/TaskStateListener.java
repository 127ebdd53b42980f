package com.oblatia.sdk.common.task.task;

/**
 * Told, on the main thread, when a TaskInstance starts, whether it succeeded, and when it has
 * finished. A listener overrides only what it needs.
 */
public interface TaskStateListener {

    default void onStart(Task2 task) {
    }

    /** The task ran without throwing. */
    default void onSuccess(Task2 task) {
    }

    /** The task threw or was cancelled. */
    default void onFailure(Task2 task) {
    }

    /** Last, after onSuccess or onFailure. */
    default void onFinish(Task2 task) {
    }
}
