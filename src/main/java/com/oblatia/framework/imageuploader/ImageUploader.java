/*
 * Subclasses supply upload and uploadDirect, and each of the other methods funnels into one of
 * them. The plain and WithTask forms go to upload, and the Basic forms go to uploadDirect. The
 * list forms call upload once per model, passing the same options and callback each time.
 */
package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import task.UploadTask;

/**
 * Uploads one file and tells callback of its progress and result.
 */
public abstract class ImageUploader {

    public abstract UploadTask upload(UnUploadPicModel model, UploadOptions options, UploadCallback callback);

    /**
     * Uploads without the uploader's own retries.
     */
    public abstract UploadTask uploadDirect(UnUploadPicModel model, UploadOptions options, UploadCallback callback);

    /**
     * Same as uploadFileWithTask, with the returned task discarded.
     */
    public void uploadFile(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        uploadFileWithTask(model, options, callback);
    }

    public UploadTask uploadFileWithTask(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        return upload(model, options, callback);
    }

    /**
     * Same as uploadFileBasicWithTask, with the returned task discarded, so it also skips the
     * uploader's own retries.
     */
    public void uploadFileBasic(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        uploadFileBasicWithTask(model, options, callback);
    }

    public UploadTask uploadFileBasicWithTask(UnUploadPicModel model, UploadOptions options, UploadCallback callback) {
        return uploadDirect(model, options, callback);
    }

    public void uploadFileList(java.util.List<UnUploadPicModel> models, UploadOptions options, UploadCallback callback) {
        uploadFileListWithTask(models, options, callback);
    }

    public java.util.List<UploadTask> uploadFileListWithTask(java.util.List<UnUploadPicModel> models, UploadOptions options, UploadCallback callback) {
        java.util.List<UploadTask> tasks = new java.util.ArrayList<>();
        // A null list gives an empty task list. Otherwise there is one task per model, in list
        // order, and the single callback hears the progress and result of every file.
        if (models != null) {
            for (UnUploadPicModel model : models) {
                tasks.add(uploadFileWithTask(model, options, callback));
            }
        }
        return tasks;
    }
}
