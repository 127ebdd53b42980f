package com.quavolix.calendar.listener;

/**
 * Told after the checked item of a selection row has changed.
 */
public interface SelectionListener {

    void onSelectionChanged();
}
