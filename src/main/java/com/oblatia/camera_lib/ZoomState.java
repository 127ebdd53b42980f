package com.oblatia.camera_lib;

/**
 * The zoom the camera was set to: level out of maxLevel (0 when it cannot zoom).
 */
public class ZoomState {
    public final int level;
    public final int maxLevel;

    public ZoomState(int level, int maxLevel) {
        this.level = level;
        this.maxLevel = maxLevel;
    }
}
