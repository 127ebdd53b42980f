package com.oblatia.yunyu.event;

/**
 * The height of the bottom tab bar changed; home pages pad their lists by the new height.
 */
public class BottomHeightChangeEvent {
    public final int originHeight;
    public final int newHeight;

    public BottomHeightChangeEvent(int originHeight, int newHeight) {
        this.originHeight = originHeight;
        this.newHeight = newHeight;
    }
}
