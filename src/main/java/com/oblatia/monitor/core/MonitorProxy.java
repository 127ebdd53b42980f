/*
 * Singleton facade that forwards every MonitorApi call to a delegate chosen in init from the
 * device level DeviceClassifier reports. Level 0 gets FrameMonitor, level 1 DisabledFrameMonitor,
 * and any other level StubFrameMonitor. init must be called before any other method, because the
 * delegate is null until then and every forwarded call dereferences it.
 */
package com.oblatia.monitor.core;

import android.app.Activity;
import android.app.Application;

import com.oblatia.monitor.utils.DeviceClassifier;

import framemonitor.FrameConfig;
import framemonitor.MonitorApi;
import framemonitor.MonitorSettings;

public class MonitorProxy implements MonitorApi {
    private static final MonitorProxy INSTANCE = new MonitorProxy();
    private MonitorApi delegate;


    private MonitorProxy() {
    }

    public static MonitorProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public MonitorApi attachActivity(Activity activity) {
        return delegate.attachActivity(activity);
    }

    @Override
    public boolean syncDropState() {
        return delegate.syncDropState();
    }

    @Override
    public boolean toggleDropState() {
        return delegate.toggleDropState();
    }

    @Override
    public MonitorApi setFloatingView(boolean set) {
        return delegate.setFloatingView(set);
    }


    @Override
    public MonitorApi init(Application application, MonitorSettings settings) {
        // A null settings object fails before any state changes.
        if (settings == null) {
            throw new RuntimeException("FrameMonitorContext null");
        }
        MonitorSettings.setCurrent(settings);
        int deviceLevel = DeviceClassifier.getDeviceLevel(application);
        // A repeat init replaces the previous delegate with a new one.
        delegate = null;
        switch (deviceLevel) {
            case 0:
                delegate = new FrameMonitor();
                break;
            case 1:
                delegate = new DisabledFrameMonitor();
                break;
            case 2:
                delegate = new StubFrameMonitor();
                break;
            default:
                delegate = new StubFrameMonitor();
                break;
        }

        delegate.init(application, settings);

        // Returns the proxy, whereas the forwarding methods return what the delegate returns,
        // which is the delegate itself for the monitors here.
        return this;
    }

    @Override
    public FrameConfig getConfig() {
        return delegate.getConfig();
    }

    @Override
    public MonitorApi setConfig(FrameConfig frameConfig) {
        return delegate.setConfig(frameConfig);
    }

    @Override
    public MonitorApi setCpuEnabled(boolean enabled) {
        return delegate.setCpuEnabled(enabled);
    }

    @Override
    public boolean isStarted() {
        return delegate.isStarted();
    }

    @Override
    public boolean getDropState() {
        return delegate.getDropState();
    }

    @Override
    public MonitorApi start() {
        return delegate.start();
    }

    @Override
    public MonitorApi stop() {
        return delegate.stop();
    }
}
