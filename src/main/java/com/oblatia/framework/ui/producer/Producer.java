/*
 * Base type for a chain of producers, each of which turns its input into a cached resource path or
 * hands it to mNextProducer. Subclasses fill the shared path fields and call onProduceFinish or
 * onProduceException. These report to the listener only while one is set. Each subclass's cancel()
 * clears the listener, so later results are dropped without notice.
 */
package com.oblatia.framework.ui.producer;

import org.greenrobot.eventbus.EventBus;

public abstract class Producer {

    protected Producer mNextProducer = null;

    protected ProducerListener mProducerListener = null;

    /**
     * Path of the index file reported on success, that is, the cache root joined with mIndexFile.
     */
    protected String mCache;

    protected String mSource;

    protected String mCacheRootdir;
    protected static final String mIndexFile = "index.android.bundle";
    protected boolean isDeleteZipAfterUnZip = false;

    /**
     * 开始进行生产
     *
     * @param object
     */
    public abstract void produce(Object object);

    public interface ProducerListener {
        public void onFinish(String cacheDir);

        public void onException(String cacheDir,Exception e);
    }

    public String getCacheRootDir(){
        return mCacheRootdir;
    }

    public boolean isDeleteZipAfterUnZip() {
        return isDeleteZipAfterUnZip;
    }

    public void onProduceException(Exception e) {
        e.printStackTrace();
        if (mProducerListener != null) {
            // Failures report the cache root directory, whereas successes report the index file
            // path.
            mProducerListener.onException(getCacheRootDir(),e);
        }
    }

    public void onProduceFinish(String cache) {
        if (mProducerListener != null) {
            mProducerListener.onFinish(cache);
        }
    }

    public abstract void cancel();

    /**
     * 注册EventBus
     */
    public void registerEventBus() {
        // The isRegistered guard, here and in the unregister method, makes repeated calls no-ops.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解注册EventBus
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置解压后删除zip文件
     *
     * @param deleteZipAfterUnZip
     */
    public void setDeleteZipAfterUnZip(boolean deleteZipAfterUnZip) {
        isDeleteZipAfterUnZip = deleteZipAfterUnZip;
    }

}
