package com.oblatia.period.base.drag;

/**
 * Switches for the image preview: whether a preview can be dragged down to close, and whether a
 * closing preview shrinks back into the thumbnail it was opened from. Both are on until turned
 * off.
 */
public class DragCloseConfig {
    private static final DragCloseConfig INSTANCE = new DragCloseConfig();

    private volatile boolean dragCloseEnabled = true;
    private volatile boolean shrinkToThumbEnabled = true;

    public static DragCloseConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDragCloseEnabled() {
        return dragCloseEnabled;
    }

    public void setDragCloseEnabled(boolean enabled) {
        dragCloseEnabled = enabled;
    }

    public boolean isShrinkToThumbEnabled() {
        return shrinkToThumbEnabled;
    }

    public void setShrinkToThumbEnabled(boolean enabled) {
        shrinkToThumbEnabled = enabled;
    }
}
