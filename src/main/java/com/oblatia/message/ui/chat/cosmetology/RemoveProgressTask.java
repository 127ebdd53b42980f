/*
 * Reports progress -1 for one local image path to the adapter. If that path is still tracked, the
 * upload overlay is hidden, the error marker is shown and tracking stops.
 */
package com.oblatia.message.ui.chat.cosmetology;

 class RemoveProgressTask implements Runnable {
    final ImageUploadCallback uploadCallback;
    final String path;

    RemoveProgressTask(ImageUploadCallback uploadCallback, String path) {
        this.uploadCallback = uploadCallback;
        this.path = path;
    }

    @Override
    public void run() {
        uploadCallback.resendListener.adapter.updateUploadProgress(path, -1);
    }
}
