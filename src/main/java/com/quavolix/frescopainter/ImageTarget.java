package com.quavolix.frescopainter;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * How a loaded bitmap is decoded (config) and the caller's extras for the load.
 */
public class ImageTarget {
    private Bitmap.Config config;
    private Map<String, Object> extras;

    public void setConfig(Bitmap.Config config) {
        this.config = config;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
