package com.oblatia.period.base.event;

/**
 * The user changed the life stage by hand, from oldMode to newMode.
 */
public class HandModeChange {
    public int oldMode;
    public int newMode;

    public HandModeChange(int oldMode, int newMode) {
        this.oldMode = oldMode;
        this.newMode = newMode;
    }
}
