/*
 * Last link of the producer chain. It extracts a downloaded zip File into mCacheRootdir through
 * ZipManager and reports the index file path on success. Extraction never runs on the main thread:
 * a call made from it is moved to a TaskManager task, and other threads extract inline. Each
 * outcome is posted to the main looper before the listener is called. The archive is deleted
 * afterwards only when the delete flag is set, extraction succeeded and the file name contains
 * ".zip".
 */
package com.oblatia.framework.ui.producer;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.ui.zip.ZipManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import callback.ResultCallback;

public class ZipProducer extends Producer {

    private static final String TAG = "ZipProducer";
    protected boolean canceled = false;

    public ZipProducer(final String cacheRootDir, String url, String cache, final ProducerListener listener) {
        this.mSource = url;
        this.mCacheRootdir = cacheRootDir;
        this.mProducerListener = listener;
        this.mCache = cache;
    }

    /**
     * Posting to the main looper means the listener always runs on the UI thread, whatever thread
     * ZipManager answers on. The EventBus unregistration in finally runs even if posting throws.
     */
    private void postUnZipResult(final boolean success, final String sourceKey) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (StringUtils.isEqual(mSource, sourceKey)) { //只处理与自己相同资源的解压结果
                            if (success) {
                                // Reports mCache, the index file inside the extracted tree, not
                                // the extraction directory itself.
                                onProduceFinish(mCache);
                                Logger2.debug("Zip", "Zip解压成功" + mSource + ",to" + mCacheRootdir);
                            } else {
                                onProduceException(new Exception("Zip解压失败:" + mSource + ",to:" + mCache));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            unregisterEventBus();
        }
    }

    @Override
    public void cancel() {
        unregisterEventBus();
        // Clearing the listener is what stops a result that is already posted from being reported,
        // because the posted task checks it only when it runs.
        canceled = true;
        mProducerListener = null;
    }

    @Override
    public void produce(Object object) {
        Logger2.debug("Zip", "正在解压:" + mSource + ",to" + mCacheRootdir);
        // A non-File input throws ClassCastException here, before any work starts.
        final File zipFile = (File) object;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskManager.getInstance().submitRunnable("opt_zip", new Runnable() {
                @Override
                public void run() {
                    ZipManager.getInstance().unZipWithCallBack(mSource, zipFile, mCacheRootdir, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            // The result is posted before the zip is deleted, but the posted task
                            // runs later on the main thread, so deletion and the listener call are
                            // not ordered against each other.
                            postUnZipResult((Boolean) object, mSource);
                            try {
                                if (isDeleteZipAfterUnZip && (Boolean) object) {//如果是缓存的下载zip，解压后删除
                                    if (zipFile.getName().contains(".zip")) {
                                        Logger2.info("ZipProducer", "-解压后，移除zip:" + zipFile.getAbsolutePath());
                                        zipFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            ZipManager.getInstance().unZipWithCallBack(mSource, zipFile, mCacheRootdir, new ResultCallback() {
                @Override
                public void onResult(Object object) {
                    postUnZipResult((Boolean) object, mSource);
                    try {
                        if (isDeleteZipAfterUnZip && (Boolean) object) {//如果是缓存的下载zip，解压后删除
                            if (zipFile.getName().contains(".zip")) {
                                Logger2.info("ZipProducer", "解压后，移除zip:" + zipFile.getAbsolutePath());
                                zipFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
