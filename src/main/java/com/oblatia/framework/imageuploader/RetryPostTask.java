/*
 * Second stage of a retry-enabled upload, run on the upload handler after RetryUploadTask has
 * marked the stored row with status 1. When a row was found, it uploads that stored model through
 * the manager's uploader, in a new UploadCallbackWrapper carrying the original listeners and
 * index. Without one, it reports failure to every listener but sends no analytics event.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.sdk.core.Logger2;

class RetryPostTask implements Runnable {
    private static final String TAG = "ImageUploader-Oss";
    final RetryUploadTask task;
    /**
     * The database row matched by path, or null when no stored row matched.
     */
    final UnUploadPicModel m;

    RetryPostTask(RetryUploadTask task, UnUploadPicModel m) {
        this.task = task;
        this.m = m;
    }

    @Override
    public void run() {
        // 开始上传
        if (m != null) {
            Logger2.info(TAG, "RetryAtNextAppStartIfFail 为true 符合网络条件，开始上传:" + m.getStrFileName());
            UnUploadPicModel uploadModel = m;
            if (task.options.isDirectUpload()) {
                // The inner-class creation binds the wrapper to the same manager, so a success
                // deletes this row from that manager's database.
                task.imageUploader.getUploader(task.options).uploadDirect(uploadModel, task.options, task.imageUploader.new UploadCallbackWrapper(task.index, uploadModel,
                        task.options, task.listener, task.progressListener, task.callback, task.resultCallback));
            } else {
                task.imageUploader.getUploader(task.options).upload(uploadModel, task.options, task.imageUploader.new UploadCallbackWrapper(task.index,
                        uploadModel, task.options, task.listener, task.progressListener, task.callback, task.resultCallback));
            }
        } else {
            Logger2.error(TAG, "RetryAtNextAppStartIfFail 为true 失败！！");
            task.imageUploader.notifyUploadFail(task.options.hashCode(), task.listener, task.progressListener, task.callback,
                    task.resultCallback, task.model != null ? task.model.getStrFileName() : ""
                    , task.model != null ? task.model.getStrFilePathName() : ""
                    , "0", "不符合上传条件", UploadOptions.getUploadType(task.options), false);
        }
    }
}
