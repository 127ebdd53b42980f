/*
 * MonitorApi implementation in which every method does nothing: mutators return this, queries
 * return false and getConfig returns a fixed config. Unlike DisabledFrameMonitor, its init does
 * not register the Application with FileManager. MonitorProxy selects it for device level 2 and
 * for any unrecognized level.
 */
package com.oblatia.monitor.core;

import android.app.Activity;
import android.app.Application;

import framemonitor.FrameConfig;
import framemonitor.MonitorApi;
import framemonitor.MonitorSettings;

public class StubFrameMonitor implements MonitorApi {

    /**
     * Classifies every frame as 0, so no frame is ever reported as the drop value 1.
     */
    private FrameConfig defaultConfig = new FrameConfig() {
        @Override
        public int classify(long frameCostNanos) {
            return 0;
        }
    };

    @Override
    public MonitorApi attachActivity(Activity activity) {
        return this;
    }

    @Override
    public boolean syncDropState() {
        return false;
    }

    @Override
    public boolean toggleDropState() {
        return false;
    }

    @Override
    public MonitorApi setFloatingView(boolean set) {
        return this;
    }

    @Override
    public MonitorApi init(Application application, MonitorSettings monitorSettings) {
        return this;
    }

    @Override
    public FrameConfig getConfig() {
        return defaultConfig;
    }

    @Override
    public MonitorApi setConfig(FrameConfig frameConfig) {
        return this;
    }

    @Override
    public MonitorApi setCpuEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean getDropState() {
        return false;
    }

    @Override
    public MonitorApi start() {
        return this;
    }

    @Override
    public MonitorApi stop() {
        return this;
    }
}
