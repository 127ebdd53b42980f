package com.quavolix.wukong.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "auto_tracker" door config: the view events bound to trace events and the pages that are
 * tracked.
 */
public class TraceDoorDataModel implements Serializable {

    private ArrayList<BindingEventItem> bindingEvents;
    private ArrayList<TrackPageWhiteItem> trackPageWhiteList;

    public ArrayList<BindingEventItem> getBindingEvents() {
        return bindingEvents;
    }

    public void setBindingEvents(ArrayList<BindingEventItem> bindingEvents) {
        this.bindingEvents = bindingEvents;
    }

    public ArrayList<TrackPageWhiteItem> getTrackPageWhiteList() {
        return trackPageWhiteList;
    }

    public void setTrackPageWhiteList(ArrayList<TrackPageWhiteItem> trackPageWhiteList) {
        this.trackPageWhiteList = trackPageWhiteList;
    }
}
