package com.oblatia.sdk.wrapper.task;

/**
 * The name some callers use for {@link NetworkRunnable}.
 */
public abstract class SafeRunnable extends NetworkRunnable {
}
