/*
 * Gives the whole process one shared, eagerly created notch object through its single instance.
 */
package com.taltarex.notchfit.core;

/**
 * Holds the notch implementation of this device.
 */
public class NotchManager {
    private static final NotchManager INSTANCE = new NotchManager();
    private final AbstractNotch notchScreen = new AbstractNotch();

    public static NotchManager getInstance() {
        return INSTANCE;
    }

    public AbstractNotch getNotchScreen() {
        return notchScreen;
    }
}
