/*
 * First stage of a retry-enabled upload, run on the work handler. It saves the model to the
 * manager's database with status 0, so the file stays queued if the upload does not start now, and
 * then checks the network. When the check passes, it marks the matching stored row with status 1
 * and posts RetryPostTask to the upload handler to send it.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class RetryUploadTask implements Runnable {
    private static final String TAG = "ImageUploader-Oss";
    final UploadOptions options;
    final UnUploadPicModel model;
    final int index;
    final UploadListener listener;
    final ProgressListener progressListener;
    final UploadCallback callback;
    final ResultCallback resultCallback;
    final ImageUploaderManager imageUploader;

    RetryUploadTask(ImageUploaderManager imageUploader, UploadOptions options, UnUploadPicModel model, int index, UploadListener listener, ProgressListener progressListener, UploadCallback callback, ResultCallback resultCallback) {
        this.imageUploader = imageUploader;
        this.options = options;
        this.model = model;
        this.index = index;
        this.listener = listener;
        this.progressListener = progressListener;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        // The row is saved before the network check, so an aborted attempt still leaves it in the
        // database.
        if (options.isRetryAtNextAppStartIfFail() && imageUploader.database != null) {
            Logger2.info(TAG, "RetryAtNextAppStartIfFail 为true 插入数据库");
            List<UnUploadPicModel> add = new ArrayList<>();
            add.add(model);
            model.status = 0;
            imageUploader.database.saveAll(add);
        }
        // 判断网络
        if (!options.isIgnoreNetworkCondition() || imageUploader.database == null) {
            if (options.isIgnoreNetworkCondition() || !NetworkUtils.isNetworkAvailable(imageUploader.context) || !NetworkUtils.isNetworkConnected(imageUploader.context) || imageUploader.getUploader(options) == null) {
                Logger2.info(TAG, "RetryAtNextAppStartIfFail 为true 不符合网络条件，中止上传");
                return;
            }
        }
        Logger2.info(TAG, "RetryAtNextAppStartIfFail 为true 符合网络条件，开始更新数据库状态");
        List<UnUploadPicModel> list = imageUploader.database.queryAll();
        if (list == null) {
            imageUploader.clearRecords(options.hashCode());
            return;
        }
        UnUploadPicModel m = null;
        // 更新数据库模型状态
        for (UnUploadPicModel picModel : list) {
            // The first row whose path equals the model's path is marked 1 and the whole list is
            // saved. m stays null when no row matches, and RetryPostTask reports that as a
            // failure.
            if (picModel.getStrFilePathName() != null && model.getStrFilePathName() != null && picModel.getStrFilePathName().equals(model.getStrFilePathName())) {
                picModel.status = 1;
                m = picModel;
                imageUploader.database.saveAll(list);
                break;
            }
        }
        AppExecutors.getInstance().getUploadHandler().post(new RetryPostTask(this, m));
    }
}
