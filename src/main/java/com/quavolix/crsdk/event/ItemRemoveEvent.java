package com.quavolix.crsdk.event;

/**
 * Posted when the user closes the ad item at position in the immersive feed, so that the list
 * removes it.
 */
public class ItemRemoveEvent {
    public int position;

    public ItemRemoveEvent(int position) {
        this.position = position;
    }
}
