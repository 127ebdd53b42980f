package com.oblatia.framework.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The UI's own cache folders (under the app's cache dir): collects their paths and empties them.
 */
public class UiCacheManager {

    private static final String[] CACHE_DIRS = {"ui_cache", "ui_image_cache"};

    private static volatile UiCacheManager instance;

    private final List<String> paths = new ArrayList<>();

    public static UiCacheManager getInstance() {
        if (instance == null) {
            synchronized (UiCacheManager.class) {
                if (instance == null) {
                    instance = new UiCacheManager();
                }
            }
        }
        return instance;
    }

    /** Adds to list the paths cleared besides the fixed folders, and remembers them. */
    public synchronized void collectPaths(List<String> list) {
        if (list == null) {
            return;
        }
        for (String path : list) {
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        list.clear();
        list.addAll(paths);
    }

    /** Deletes the contents of the fixed UI cache folders and of the collected paths. */
    public synchronized void clearCaches(Context context) {
        if (context == null) {
            return;
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            for (String name : CACHE_DIRS) {
                deleteContents(new File(cacheDir, name));
            }
        }
        for (String path : paths) {
            deleteContents(new File(path));
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
