package com.oblatia.framework.statistics;

import android.util.Log;

/**
 * Failures of the BI event pipeline (store, batch, upload), written to the log.
 */
public class GaErrorReporter {
    private static final String TAG = "Ga-Error";
    private static final GaErrorReporter INSTANCE = new GaErrorReporter();

    public static GaErrorReporter getInstance() {
        return INSTANCE;
    }

    public void reportError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
