/*
 * Cache-first step of a producer chain for a web module. If config.json already exists in the
 * module directory, that path is reported as the result. Otherwise, or when ignoreCheckCache is
 * set, the work is handed to a NetworkProducer built with the same directory, source URL, cache
 * path and listener. The source URL is the given URL without its query string.
 */
package com.oblatia.framework.ui.webview.module;

import android.content.Context;

import com.oblatia.framework.ui.producer.NetworkProducer;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class WebModuleDiskProducer extends Producer {

    private static final String TAG = "DiskProducer";
    protected static final String mConfigFile = "config.json";
    private boolean mCancel = false;
    private boolean ignoreCheckCache = false;//跳过缓存检测，执行网络下载逻辑

    public WebModuleDiskProducer(Context context, String module, String url,
                                 ProducerListener listener) {
        try {
            if (StringUtils.contains(url, "?")) {
                mSource = url.split("\\?")[0];
            } else {
                mSource = url;
            }
            mProducerListener = listener;
            mCacheRootdir = WebModuleUtils.getInstance().getWebModuleDir(context, module);
            mCache = getCache(mCacheRootdir);
            mNextProducer = new NetworkProducer(mCacheRootdir, mSource, mCache,
                    mProducerListener);
            mNextProducer.setDeleteZipAfterUnZip(false);
        } catch (Exception e) {
            onProduceException(e);
        }
    }

    /**
     * Example: "<moduleDir>/config.json", the file whose presence counts as a cache hit.
     */
    private String getCache(String rootDir) {
        return StringUtils.concat(rootDir, File.separator, mConfigFile);
    }

    @Override
    public void cancel() {
        // Cancels the network step and drops the listener, so no further callbacks go through this
        // producer's reference.
        mNextProducer.cancel();
        mProducerListener = null;
    }

    @Override
    public void produce(Object object) {
        // Only the existence of config.json is checked; its content is not read or validated.
        File mFile = new File(mCache);
        if (!mFile.exists()) {
            Logger2.debug(TAG, "执行WebModule下载Producer");
            mNextProducer.produce(object);
        } else {
            if (ignoreCheckCache) {
                Logger2.info(TAG, "本地存在，但是由于ignoreChechCache为true,所以执行下载逻辑");
                mNextProducer.produce(object);
                return;
            }
            Logger2.debug(TAG, "本地存在" + mSource);
            // The cancel flag is consulted only on the cache-hit path; downloads started above are
            // not affected by it.
            if (mCancel) {
                return;
            }
            // 文件已下载到缓存,直接回调
            onProduceFinish(mCache);
        }
    }

    public boolean isIgnoreCheckCache() {
        return ignoreCheckCache;
    }

    /**
     * 是否跳过缓存检测，执行网络下载的过程
     */
    public void setIgnoreCheckCache(boolean ignoreCheckCache) {
        this.ignoreCheckCache = ignoreCheckCache;
    }
}
