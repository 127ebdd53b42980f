/*
 * Contract for a store that keeps a list of string values under each key. It offers existence
 * checks and removal for key-value pairs, listing of keys, clearing of a whole group, and queries
 * for total size and last update time.
 */
package com.oblatia.app.common.imanager;

import java.util.List;

public interface KeyValueStore {

    public void put(String key, String value);

    public List<String> getValues(String key);

    public void clearGroup(String key);

    public List<String> getAllKeys();

    public long getTotalSize();

    public long getLastUpdated();

    public boolean exists(final String key, final String value);

    /**
     * 移除与key、key-value相关联的缓存
     */
    public void remove(final String key, final String value);
}
