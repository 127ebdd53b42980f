/*
 * MonitorApi implementation that does no monitoring: its methods return this, false or a fixed
 * config without touching frames, views or sampling. The one side effect is in init, which still
 * hands the Application to FileManager so that FileManager's folder paths can be resolved
 * afterwards. MonitorProxy selects this class for device level 1.
 */
package com.oblatia.monitor.core;

import android.app.Activity;
import android.app.Application;

import com.oblatia.monitor.common.FileManager;

import framemonitor.FrameConfig;
import framemonitor.MonitorApi;
import framemonitor.MonitorSettings;

class DisabledFrameMonitor implements MonitorApi {

    /**
     * Returned by getConfig. It classifies every frame as 0, the value FrameMonitor's classifier
     * gives a frame between its two thresholds, so no frame here ever counts as a drop.
     */
    private FrameConfig noopConfig = new FrameConfig() {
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

    /**
     * Ignores the settings and only initializes FileManager.
     */
    @Override
    public MonitorApi init(Application application, MonitorSettings monitorSettings) {
        FileManager.getInstance().init(application);
        return this;
    }

    @Override
    public FrameConfig getConfig() {
        return noopConfig;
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
