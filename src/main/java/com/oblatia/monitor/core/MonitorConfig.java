/*
 * Process-wide singleton that holds the monitor's state flags, delegated to a BitFlags, and the
 * frame-time thresholds that FrameMonitor's classifier compares against. init must run before
 * getThresholds is used, because thresholds stay null until then. init also turns on the
 * floating-view flag.
 */
package com.oblatia.monitor.core;

import android.content.Context;

import com.oblatia.monitor.common.BitFlags;
import com.oblatia.monitor.common.FlagStore;

import framemonitor.MonitorSettings;

public class MonitorConfig implements FlagStore {
    private static final MonitorConfig INSTANCE = new MonitorConfig();
    private static final int DEFAULT_FLAGS = 0x02;

    /**
     * 是否添加了悬浮框
     */
    public static final int FLAG_HAS_FLOAT_VIEW = 0x02;
    /**
     * 是否开启过 CPU 监控
     */
    public static final int FLAG_HAS_CPU_MONITOR = 0x08;
    /**
     * 是否已启动监控
     */
    public static final int FLAG_HAS_START = 0x04;

    private BitFlags flagStore;

    private Thresholds thresholds;

    private MonitorConfig() {
        this.flagStore = new BitFlags();
    }


    /**
     * Accepts only positive bounds with upper strictly above lower; anything else leaves the
     * current thresholds in place.
     */
    private MonitorConfig applyThresholds(Thresholds thresholds) {
        if (thresholds == null) {
            return this;
        }
        if (thresholds.upperBound > 0 && thresholds.lowerBound > 0 && thresholds.upperBound > thresholds.lowerBound) {
            this.thresholds = thresholds;
        }
        return this;
    }


    public static final MonitorConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public void clearFlag(int flag) {
        flagStore.clearFlag(flag);
    }

    @Override
    public void reset() {
        flagStore.reset();
    }

    @Override
    public void addFlag(int flag) {
        flagStore.addFlag(flag);
    }

    @Override
    public boolean hasFlag(int flag) {
        return flagStore.hasFlag(flag);
    }

    /**
     * Takes milliseconds and stores nanoseconds: 32 and 16 become 32,000,000 and 16,000,000.
     * Invalid pairs are dropped by applyThresholds.
     */
    public void setThresholds(float upperBoundByMilliSecond, float lowerBoundByMilliSecond) {
        Thresholds thresholds = new Thresholds();
        thresholds.upperBound = upperBoundByMilliSecond * 1000000L;
        thresholds.lowerBound = lowerBoundByMilliSecond * 1000000L;
        applyThresholds(thresholds);
    }

    public Thresholds getThresholds() {
        return thresholds;
    }


    /**
     * The upper bound is the getRefreshRate value times 16,666,666 ns, so 2 gives about 33.3 ms.
     * The lower bound is one 60 Hz frame, 16,666,666 ns after integer division. Both skip
     * applyThresholds' checks. The flag set here makes FrameMonitor.init switch to the floating
     * view.
     */
    public MonitorConfig init(Context context, MonitorSettings settings) {
        Thresholds th = new Thresholds();
        th.upperBound = settings.getRefreshRate() * 16666666L;
        th.lowerBound = 1000000000 / 60;
        this.thresholds = th;
        flagStore.addFlag(FLAG_HAS_FLOAT_VIEW);
        return this;
    }

    /**
     * Bounds in nanoseconds, stored as floats.
     */
    public static class Thresholds {
        public float upperBound;
        public float lowerBound;
    }
}
