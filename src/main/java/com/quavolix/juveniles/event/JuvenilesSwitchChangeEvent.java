package com.quavolix.juveniles.event;

/**
 * The young-user mode switch changed; isOpen is its new state.
 */
public class JuvenilesSwitchChangeEvent {
    public final boolean isOpen;

    public JuvenilesSwitchChangeEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
