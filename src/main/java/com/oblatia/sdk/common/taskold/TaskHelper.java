package com.oblatia.sdk.common.taskold;

/**
 * The name some callers use for {@link TaskGroupHelper}; a Callback is its TaskCallback.
 */
public class TaskHelper extends TaskGroupHelper {

    public interface Callback extends TaskCallback {
    }
}
