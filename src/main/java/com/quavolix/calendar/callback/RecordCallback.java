package com.quavolix.calendar.callback;

/**
 * Told when a record screen is done; result says what happened there.
 */
public interface RecordCallback {
    void onResult(Object result);
}
