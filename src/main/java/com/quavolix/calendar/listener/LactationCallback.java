package com.quavolix.calendar.listener;

/**
 * Result of saving a change to a feeding record: onSuccess once it is stored, onFail when it is
 * not.
 */
public interface LactationCallback {

    void onSuccess();

    void onFail();
}
