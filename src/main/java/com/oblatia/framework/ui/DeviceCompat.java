package com.oblatia.framework.ui;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Device models that need a compatibility fix, and whether the fix is on for this system.
 */
public class DeviceCompat {

    private static final DeviceCompat INSTANCE = new DeviceCompat();

    private final List<String> devices = new ArrayList<>();
    private boolean fixEnabled;

    public static DeviceCompat getInstance() {
        return INSTANCE;
    }

    public void setFixEnabled(boolean fixEnabled) {
        this.fixEnabled = fixEnabled;
    }

    /** A model name, matched to Build.MODEL without case. */
    public void addDevice(String model) {
        if (model != null && !devices.contains(model.toLowerCase())) {
            devices.add(model.toLowerCase());
        }
    }
}
