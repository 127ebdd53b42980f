/*
 * First stage of a code-push update: it chooses between a delta and a full package, downloads it
 * through DownloadManager and passes the downloaded file to a CodePushZipProducer. It learns of
 * completion from a DownloadReceiver that filters broadcasts by URL. Once cancel has run, the
 * chain stops without reporting anything.
 */
package com.oblatia.framework.ui.codepush;

import app.AppContextHolder;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class CodePushDownloadProducer extends Producer {
    private static final String TAG = "CodePushPlatform";
    private boolean cancelled = false;

    /**
     * A delta download from localPath is chosen only when an old package path is set, localPath is
     * non-empty and the old package file still exists. Any other case downloads remoteUrl as a
     * full package. isFullPackage is written back to the task because the zip stage reads it.
     */
    public CodePushDownloadProducer(CodePushTask task, ProducerListener mProducerListener) {
        this.mCacheRootdir = task.cacheRootDir;
        if (StringUtils.isNotEmpty(task.oldPackagePath)) {
            File oldFile = new File(task.oldPackagePath);
            if (StringUtils.isEmpty(task.localPath) || !oldFile.exists()) {
                this.mSource = task.remoteUrl;
                task.isFullPackage = true;
            } else {
                this.mSource = task.localPath;
                task.isFullPackage = false;
            }
        } else {
            this.mSource = task.remoteUrl;
            task.isFullPackage = true;
        }
        // Built here rather than in produce, so the zip stage exists and is registered for its
        // events as soon as this producer is constructed.
        this.mNextProducer = new CodePushZipProducer(task, mProducerListener);
    }

    static boolean isCancelled(CodePushDownloadProducer producer) {
        return producer.cancelled;
    }

    @Override
    public void cancel() {
        downloadReceiver.destory();
        // The flag makes broadcasts that arrive after cancel return without reaching the next
        // stage or the exception path.
        cancelled = true;
        mProducerListener = null;
    }

    @Override
    public void produce(Object data) {
        Logger2.debug(TAG, "开始下载差分包" + mSource + "==>" + mCacheRootdir);
        DownloadConfig config = new DownloadConfig();
        config.isBrocastProgress = true;
        config.dirPath = mCacheRootdir;
        File file = new File(config.dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }
        config.url = mSource;
        DownloadManager.getInstance().start(AppContextHolder.getContext(), config);
    }

    /**
     * Created along with the producer because it is a field initializer. Other downloads broadcast
     * too, so only events whose url equals mSource are handled, and statuses other than complete
     * or fail are ignored.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver(FrameworkApplication.getContext()) {
        @Override
        public void onReceive(DownloadStatus status, DownloadConfig config) {
            if (StringUtils.isEqual(config.url, mSource)) {
                if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                    if (isCancelled(CodePushDownloadProducer.this)) {
                        return;
                    }
                    mNextProducer.produce(config.file);
                } else if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()){
                    if (isCancelled(CodePushDownloadProducer.this)) {
                        return;
                    }
                    onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_BsdiffNetworkProducer_string_1)));
                }
            }
        }
    };
}
