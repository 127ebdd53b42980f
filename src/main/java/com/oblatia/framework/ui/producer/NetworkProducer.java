/*
 * Second link of the producer chain. It downloads the source URL into the app's disc cache
 * directory and passes the downloaded File to a ZipProducer that shares the same cache paths and
 * listener. A download error, or a missing or zero-length result, is reported as an exception
 * carrying a localized message. cancel() marks the producer so late download callbacks are
 * ignored, and it cascades to the zip step.
 */
package com.oblatia.framework.ui.producer;

import app.AppContextHolder;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.core.Logger2;

import java.io.File;

public class NetworkProducer extends Producer {

    private static final String TAG = "NetworkProducer";
    private boolean canceled = false;

    public NetworkProducer(String cacheRootDir, String url, String cache,ProducerListener listener) {
        mNextProducer = new ZipProducer(cacheRootDir, url, cache, listener);
        this.mSource = url;
        this.mCacheRootdir = cacheRootDir;
        this.mProducerListener = listener;
        this.mCache = cache;
    }

    @Override
    public void cancel() {
        // Download callbacks can arrive after cancel; this flag makes both of them return without
        // reporting anything.
        canceled = true;
        mNextProducer.cancel();
        mProducerListener = null;
    }

    @Override
    public void produce(Object object) {
        final String cacheDir = CacheDirs.getDiscCacheDir(AppContextHolder.getContext());
        DownloadManager manager = DownloadManager.getInstance(AppContextHolder.getContext());
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void onError(String content) {
                super.onError(content);
                if (canceled) {
                    return;
                }
                Logger2.error(TAG, "下载失败:" + content);
                onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_NetworkProducer_string_1)));
            }

            @Override
            public void onFinish(File result) {
                super.onFinish(result);
                if (canceled) {
                    return;
                }
                // A null or zero-byte file counts as a failure, so an empty response never reaches
                // the unzip step.
                if (result != null && result.length() > 0) {
                    Logger2.info(TAG, "下载成功：" + result.length());
                    mNextProducer.produce(result);
                } else {
                    Logger2.error(TAG, "下载失败");
                    onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_NetworkProducer_string_1)));
                }
            }
        };
        // The file is saved under the shared disc cache directory, not mCacheRootdir; the unzip
        // step later extracts it into mCacheRootdir.
        manager.download(mSource, "", cacheDir, true, listener);

    }

    @Override
    public void setDeleteZipAfterUnZip(boolean deleteZipAfterUnZip) {
        super.setDeleteZipAfterUnZip(deleteZipAfterUnZip);
        // Forwards the flag because the zip step is the one that deletes the archive after
        // extraction.
        if (mNextProducer != null) {
            mNextProducer.setDeleteZipAfterUnZip(deleteZipAfterUnZip);
        }
    }
}
