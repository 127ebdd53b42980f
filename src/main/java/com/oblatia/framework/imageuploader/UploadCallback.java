package com.oblatia.framework.imageuploader;

import com.oblatia.framework.imageuploader.result.ImageUploaderResult;

/**
 * Told of one file's upload: its progress (percent) and its result.
 */
public interface UploadCallback {
    void onSuccess(ImageUploaderResult result);

    void onFail(ImageUploaderResult result);

    default void onProcess(String path, int process) {
    }
}
