package com.quavolix.calendar.controller;

import com.quavolix.calendar.callback.RecordCallback;

/**
 * Holds the one callback a screen hands to a controller's helper. Screens clear it in onDestroy,
 * so the shared controller keeps no reference to a finished screen.
 */
public class ListenerHolder {

    public volatile RecordCallback listener;
}
