/*
 * Logs single image upload events through Logger2 under one fixed tag. Success and failure each
 * print the result's source URL, labelled as filePath in the message, and progress prints the path
 * with its progress value. No state is kept.
 */
package com.melnerix.listeners;

import android.annotation.SuppressLint;

import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.sdk.core.Logger2;

@SuppressLint("ConcatenateStringAtLog")
public class SimpleImageUploaderResultListener implements UploadCallback {

    private static final String tag = "SimpleImageUploaderResultListener";

    @Override
    public void onSuccess(ImageUploaderResult result) {
        Logger2.debug(tag, "onSuccess result.filePath=" + result.getSourceUrl());
    }

    @Override
    public void onFail(ImageUploaderResult result) {
        Logger2.debug(tag, "onFail result.filePath=" + result.getSourceUrl());
    }

    @Override
    public void onProcess(String filePath, int process) {
        Logger2.debug(tag, "onProcess filePath=" + filePath + ",process=" + process);
    }
}
