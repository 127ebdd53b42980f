package com.oblatia.pregnancy.plugin.utils;

/**
 * Work that produces one value; AsyncCallUtils runs it off the main thread.
 */
public interface Producer<T> {

    T call();
}
