/*
 * Holds an animated card's settings; its getters return the fields as stored, apart from a null
 * close-area list, which comes back empty.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of an animated card; animateZipPath is where its frames are unzipped.
 */
public class DSDAnimatorConfig implements Serializable {
    public boolean block_event;
    /**
     * -1 until the config sets a frame rate.
     */
    public int fps = -1;
    public List<Integer> close_area_alpha = new ArrayList<>();
    public String animateZipPath;
    public int animate_interval;
    public int animate_show_limit;

    public void setAnimateZipPath(String animateZipPath) {
        this.animateZipPath = animateZipPath;
    }

    public boolean isBlockEvent() {
        return block_event;
    }

    public int getFPS() {
        return fps;
    }

    public List<Integer> getCloseAreaAlpha() {
        // A new empty list is returned on each call and never stored back.
        return close_area_alpha == null ? new ArrayList<>() : close_area_alpha;
    }
}
