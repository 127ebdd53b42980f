/*
 * Holds one process-wide exception callback; handleException forwards to it or drops the exception
 * when none is set.
 */
package com.quavolix.anna.client.impl;

/**
 * Where the receivers' exceptions go.
 */
public class AnnaManager {
    private static Callback sCallback;

    public interface Callback {
        void onException(Throwable ex);
    }

    public static void setExceptionCallback(Callback callback) {
        sCallback = callback;
    }

    static void handleException(Throwable ex) {
        // Read once, so the check and the call use the same callback.
        Callback callback = sCallback;
        if (callback != null) {
            callback.onException(ex);
        }
    }
}
