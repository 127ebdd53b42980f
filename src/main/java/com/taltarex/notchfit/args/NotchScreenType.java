package com.taltarex.notchfit.args;

/**
 * How a screen fits the notch: full screen, translucent status bar, or left as the screen set it.
 */
public enum NotchScreenType {
    FULL_SCREEN,
    TRANSLUCENT,
    CUSTOM
}
