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
}
