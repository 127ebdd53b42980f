package com.taltarex.notchfit.core;

import device.notch.NotchInfo;

/**
 * Receives the notch info of a screen once its window is laid out.
 */
public interface NotchCallback {
    void onNotchReady(NotchInfo notchInfo);
}
