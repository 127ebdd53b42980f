package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The mode of the home feed's recommendation strategy ("lama"), as the page passes it in its
 * bundle; sent with the ad request as lama_mode.
 */
public class LamaMode implements Serializable {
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
