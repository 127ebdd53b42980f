package com.oblatia.framework.imageuploader;

import uploader.UploadOutcome;

/**
 * Told of a batch: each file's percent with the batch's percent, then the batch's outcome.
 */
public interface ResultCallback {
    void onProcess(String path, int process, int total);

    void onResult(UploadOutcome outcome);
}
