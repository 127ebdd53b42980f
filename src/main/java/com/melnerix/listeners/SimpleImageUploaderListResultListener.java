/*
 * Logs the outcome of a multi-file image upload. onResult writes the sizes of the success and fail
 * lists, and onProcess writes each progress report with the file's own progress and the overall
 * progress. Nothing is stored or passed on.
 */
package com.melnerix.listeners;

import android.annotation.SuppressLint;

import com.oblatia.framework.imageuploader.ResultCallback;
import com.oblatia.sdk.core.Logger2;

import uploader.UploadOutcome;

/**
 * The lint suppression covers the string concatenation inside each debug log call.
 */
@SuppressLint("ConcatenateStringAtLog")
public class SimpleImageUploaderListResultListener implements ResultCallback {

    private static final String tag = "SimpleImageUploaderListResultListener";

    @Override
    public void onResult(UploadOutcome result) {
        Logger2.debug(tag, "onResult result.listSuccess.size=" + result.getSuccessList().size());
        Logger2.debug(tag, "onResult result.listFail.size=" + result.getFailList().size());
    }

    @Override
    public void onProcess(String filePath, int fileProcess, int totalProcess) {
        Logger2.debug(tag, "onProcess filePath=" + filePath + ",fileProcess=" + fileProcess + ",totalProcess=" + totalProcess);
    }
}
