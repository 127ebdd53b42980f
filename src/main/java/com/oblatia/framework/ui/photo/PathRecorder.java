/*
 * Keeps a process-wide, in-memory list of distinct, non-empty paths that callers record and later
 * look up. Paths are never removed, and both methods print and swallow any exception.
 */
package com.oblatia.framework.ui.photo;

import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PathRecorder {

    /**
     * Built lazily by the synchronized getInstance, so every caller of getInstance shares one
     * list.
     */
    private static PathRecorder instance;

    private List<String> paths = new ArrayList<>();

    public static synchronized PathRecorder getInstance() {
        if (instance == null) {
            instance = new PathRecorder();
        }
        return instance;
    }

    public void addPath(String path) {
        try {
            if (StringUtils.isEmpty(path)) return;
            // The linear lookup keeps each path at most once, so adding "/a.jpg" twice leaves one
            // entry.
            if (!paths.contains(path)) paths.add(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsPath(String path) {
        try {
            if (StringUtils.isEmpty(path)) return false;
            return paths.contains(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
