/*
 * Entry point of a three-step producer chain that yields a local path for a bundle resource. It
 * derives a per-source cache directory. produce() reports the index file path at once when that
 * file exists, and otherwise hands over to a NetworkProducer, which downloads and then unzips
 * through its own successor. Results reach the shared listener through onFinish or onException.
 */
package com.oblatia.framework.ui.producer;

import android.content.Context;

import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.utils.DrawableCacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class DiskProducer extends Producer {

    private static final String TAG = "DiskProducer";
    private boolean canceled = false;

    public DiskProducer(Context context, String source, ProducerListener listener) {
        try {
            // Drops the query string before it keys the cache directory, so "a/b.zip?v=2" and
            // "a/b.zip" map to the same entry.
            if (StringUtils.contains(source, "?")) {
                mSource = source.split("\\?")[0];
            } else {
                mSource = source;
            }
            // Set before the cache paths are built, so any failure from here on reaches the
            // listener through onProduceException.
            mProducerListener = listener;
            mCacheRootdir = DrawableCacheUtils.createCacheDir(CacheDirs.getCacheDirPath(context), mSource);
            mCache = getCache(mCacheRootdir);
            mNextProducer = new NetworkProducer(mCacheRootdir,mSource,mCache, mProducerListener);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    private String getCache(String cacheRoot) {
        return StringUtils.buildString(cacheRoot, File.separator,mIndexFile);
    }

    @Override
    public void cancel() {
        mNextProducer.cancel();
        mProducerListener = null;
    }

    @Override
    public void produce(Object object) {
        Logger2.debug(TAG, "判断本地缓存是否存在RN:" + mSource + "," + mCache);
        File resCache = new File(mCache);
        if (!resCache.exists()) {//如果本地不存在，就执行后续下载逻辑
            Logger2.debug(TAG, "执行RN下载Producer");
            mNextProducer.produce(object);
        } else {
            Logger2.debug(TAG, "本地存在" + mSource);
            if (canceled) {
                return;
            }
            onProduceFinish(mCache);
        }
    }
}
