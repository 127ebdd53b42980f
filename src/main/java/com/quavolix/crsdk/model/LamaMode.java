package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The mode of the home feed's recommendation strategy ("lama"), as the page passes it in its
 * bundle; sent with the ad request as lama_mode.
 */
public class LamaMode implements Serializable {
    /** The user came to the home feed as a new user. */
    public static final LamaMode NEW = new LamaMode(1);
    /** The user switched into this mode. */
    public static final LamaMode SWITCH = new LamaMode(2);
    /** Any other user. */
    public static final LamaMode OTHER = new LamaMode(0);

    private int mode;

    public LamaMode() {
    }

    public LamaMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
