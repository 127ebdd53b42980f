/*
 * For each batch key, keeps the file count set by register and the results added as uploads
 * finish. A batch is finished once the number of results reaches that count. The source paths of
 * failed results can then be reported. remove drops the key from both maps, and every method locks
 * the instance.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.result.ImageUploaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each batch's file results, by batch key, until every file of the batch has one.
 */
class ResultRecorder {
    private static final ResultRecorder INSTANCE = new ResultRecorder();

    private final Map<Integer, Integer> sizes = new HashMap<>();
    private final Map<Integer, List<ImageUploaderResult>> results = new HashMap<>();

    static ResultRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same key again resets its list of results.
     */
    synchronized void register(int key, List<String> paths) {
        sizes.put(key, paths.size());
        results.put(key, new ArrayList<ImageUploaderResult>());
    }

    /**
     * Results of batches that were not registered are not kept.
     */
    synchronized void addResult(int key, ImageUploaderResult result) {
        List<ImageUploaderResult> list = results.get(key);
        if (list != null) {
            list.add(result);
        }
    }

    synchronized boolean isAllFinished(int key) {
        List<ImageUploaderResult> list = results.get(key);
        // Counts results, not distinct files, so a file reported twice counts twice. sizes.get is
        // reached only when a list exists, and register always stores both.
        return list != null && list.size() >= sizes.get(key);
    }

    synchronized boolean isAllSuccess(int key) {
        // True only for a finished batch with no failed result; null results count toward
        // finishing but not as failures.
        return isAllFinished(key) && getResults(key, false).isEmpty();
    }

    synchronized List<ImageUploaderResult> getResults(int key, boolean success) {
        List<ImageUploaderResult> out = new ArrayList<>();
        List<ImageUploaderResult> list = results.get(key);
        if (list != null) {
            for (ImageUploaderResult result : list) {
                // Null results are left out of both the success list and the failure list.
                if (result != null && result.isSuccess() == success) {
                    out.add(result);
                }
            }
        }
        return out;
    }

    synchronized List<String> getFailedPaths(int key) {
        List<String> paths = new ArrayList<>();
        for (ImageUploaderResult result : getResults(key, false)) {
            paths.add(result.getSourceUrl());
        }
        return paths;
    }

    synchronized void remove(int key) {
        sizes.remove(key);
        results.remove(key);
    }
}
