/*
 * Lazily creates one shared provider and opens MMKV instances by ID. If the first open fails, it
 * initializes MMKV with the context from AppContextHolder and opens again.
 */
package com.oblatia.framework.io;

import com.tencent.mmkv.MMKV;

import app.AppContextHolder;

public class MMKVProvider {
    private static MMKVProvider instance;
    private boolean initialized = false;

    public static synchronized MMKVProvider getInstance() {
        if (instance == null) {
            synchronized (MMKVProvider.class) {
                if (instance == null) {
                    instance = new MMKVProvider();
                }
            }

        }
        return instance;
    }

    public synchronized MMKV getMmkv(String name) {
        try {
            return MMKV.mmkvWithID(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MMKV not initialized yet: initialize it and retry
        try {
            MMKV.initialize(AppContextHolder.getContext());
            return MMKV.mmkvWithID(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back only when the open still fails after initialization, so callers have to
        // handle it.
        return null;
    }
}
