package com.oblatia.sdk.common.taskold;

/**
 * The name some callers use for {@link TaskGroupHelper}.
 */
public class AsyncTaskRunner extends TaskGroupHelper {
}
