/*
 * Caps an AbstractQuavolixCache by entry count; save writes nothing yet reports true, and delete
 * just calls clear.
 */
package com.quavolix.cache;

/**
 * 只存在内存里的缓存，进程内有效；maxSize 大于 0 时超出的新键不再写入。
 */
public class QuavolixMemoryCache<T> extends AbstractQuavolixCache<T> {
    private final int maxSize;

    public QuavolixMemoryCache(String name, int maxSize) {
        super(name);
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void put(String key, Object value) {
        // A key already stored still passes when full: with maxSize 2 holding a and b, put(a)
        // reaches super.put while put(c) is dropped silently.
        if (maxSize > 0 && values.size() >= maxSize && !values.containsKey(key)) {
            return;
        }
        super.put(key, value);
    }

    @Override
    public boolean save() {
        return true;
    }

    @Override
    public void delete() {
        clear();
    }
}
