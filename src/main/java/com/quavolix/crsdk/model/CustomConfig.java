package com.quavolix.crsdk.model;

import java.io.Serializable;

public class CustomConfig implements Serializable {
    /**
     * Duration in ms of the second floor's background fade.
     */
    public int animate_fps;
}
