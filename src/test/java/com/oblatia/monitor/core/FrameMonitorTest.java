/*
 * Builds MonitorSettings stubs with a chosen drop standard and checks the frame monitor in two
 * ways. The first goes through the MonitorProxy singleton, which is initialised, started, asked
 * for its FrameConfig and stopped, in that order. The second uses a FrameMonitor made directly,
 * whose drop state is read and toggled after the settings are also published with
 * MonitorSettings.setCurrent.
 */
package com.oblatia.monitor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import framemonitor.FrameConfig;
import framemonitor.MonitorSettings;

/**
 * The proxy picks the full monitor, which classifies frames by the settings' drop standard and
 * starts and stops once.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameMonitorTest {

    /**
     * An anonymous MonitorSettings that never asks to skip the hook and reports the given drop
     * standard; each call builds a new object.
     */
    private static MonitorSettings settings(final int dropStandard) {
        return new MonitorSettings() {
            @Override
            public boolean skipHook() {
                return false;
            }

            @Override
            public int getDropStandard() {
                return dropStandard;
            }
        };
    }

    @Test
    public void proxyStartsFullMonitorThatClassifiesFrames() {
        Application app = RuntimeEnvironment.getApplication();
        MonitorProxy proxy = MonitorProxy.getInstance();
        assertTrue(proxy.init(app, settings(2)).start().isStarted());
        FrameConfig config = proxy.getConfig();
        // With drop standard 2, the three durations fall into three classes: 10,000,000 below the
        // threshold (-1), 20,000,000 at it (0) and 40,000,000 above it (1).
        assertEquals(-1, config.classify(10000000L));
        assertEquals(0, config.classify(20000000L));
        assertEquals(1, config.classify(40000000L));
        assertFalse(proxy.stop().isStarted());
    }

    @Test
    public void dropStateTogglesThroughMessages() {
        FrameMonitor monitor = new FrameMonitor();
        monitor.init(RuntimeEnvironment.getApplication(), settings(2));
        // setCurrent is called in addition to init. syncDropState reads false at first,
        // toggleDropState then returns true, and syncDropState reads true afterwards.
        MonitorSettings.setCurrent(settings(2));
        assertFalse(monitor.syncDropState());
        assertTrue(monitor.toggleDropState());
        assertTrue(monitor.syncDropState());
    }
}
