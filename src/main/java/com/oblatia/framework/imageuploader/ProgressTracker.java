/*
 * Keeps an int array per batch key. register sizes the array by the path count, update writes one
 * file's percent by index, and the two getters give the current and total progress. All methods
 * lock the same instance.
 */
package com.oblatia.framework.imageuploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each batch's per-file percents, by batch key: the batch is at the sum of its files' percents out
 * of 100 per file.
 */
class ProgressTracker {
    private static final ProgressTracker INSTANCE = new ProgressTracker();

    private final Map<Integer, int[]> batches = new HashMap<>();

    static ProgressTracker getInstance() {
        return INSTANCE;
    }

    synchronized void register(int key, List<String> paths) {
        batches.put(key, new int[paths.size()]);
    }

    synchronized void update(int key, String path, int index, int process) {
        int[] files = batches.get(key);
        // Unknown keys and out-of-range indexes are ignored; path plays no part in finding the
        // slot.
        if (files != null && index >= 0 && index < files.length) {
            files[index] = process;
        }
    }

    synchronized int getCurrentProgress(int key) {
        int sum = 0;
        int[] files = batches.get(key);
        if (files != null) {
            for (int process : files) {
                sum += process;
            }
        }
        return sum;
    }

    synchronized int getTotalProgress(int key) {
        int[] files = batches.get(key);
        // For example, three files at 100, 50 and 0 give 150 from getCurrentProgress and 300 from
        // here; an unknown key gives 0 for both.
        return files == null ? 0 : files.length * 100;
    }

    synchronized void remove(int key) {
        batches.remove(key);
    }
}
