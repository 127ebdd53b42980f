package com.oblatia.message.util;

/**
 * Crop size for a message icon; MessageIconLoader uses it instead of the default avatar size.
 */
public class MateLifecycleListener {
    public int width;
    public int height;

    public MateLifecycleListener(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
