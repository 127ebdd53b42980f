package com.oblatia.sdk.common.taskold;

/**
 * The name some callers use for {@link TaskGroupHelper}.
 */
public class TaskRunner extends TaskGroupHelper {
}
