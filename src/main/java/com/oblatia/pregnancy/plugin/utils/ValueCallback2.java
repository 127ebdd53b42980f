package com.oblatia.pregnancy.plugin.utils;

/**
 * Receives one value, e.g. the result of a background call.
 */
public interface ValueCallback2<T> {

    void accept(T value);
}
