package com.quavolix.cache;

/**
 * 一个命名的缓存；save 保存当前内容，delete 丢弃它。
 */
public abstract class AbstractQuavolixCache<T> extends QuavolixCacheStore {
    protected final String name;

    protected AbstractQuavolixCache(String name) {
        this.name = name;
    }

    public abstract boolean save();

    public abstract void delete();
}
