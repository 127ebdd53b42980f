package com.oblatia.framework.statistics;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Settings of the BI events: whether they are kept and uploaded, how often the batch is sent, and
 * the pages and paths left out.
 */
public class GaConfig {
    /**
     * Pages (by name) that send no page event.
     */
    public static final Set<String> ignoredActivities = new CopyOnWriteArraySet<>();
    /**
     * Event paths left out of the batch: they are uploaded at once.
     */
    public static final Set<String> ignoredPaths = new CopyOnWriteArraySet<>();

    public boolean enabled = true;
    public boolean enableUpload = true;
    public long sendIntervalMillis;

    public static void addIgnoredPath(String path) {
        ignoredPaths.add(path);
    }

    /** Whether path's events are stored and sent in the batch. */
    public boolean isBatchPath(String path) {
        return !ignoredPaths.contains(path);
    }
}
