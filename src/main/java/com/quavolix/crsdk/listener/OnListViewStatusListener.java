package com.quavolix.crsdk.listener;

/**
 * Told how a list's scrolling goes: it started, it is moving, it stopped (the last one does
 * nothing unless overridden).
 */
public interface OnListViewStatusListener {
    void onScrollStart();

    void onScrolling();

    default void onScrollFinish() {
    }
}
