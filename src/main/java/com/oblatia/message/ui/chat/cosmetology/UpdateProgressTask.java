/*
 * Pushes the progress callback's path and progress into the adapter's upload-progress update,
 * reading both fields when run rather than when constructed.
 */
package com.oblatia.message.ui.chat.cosmetology;

 class UpdateProgressTask implements Runnable {
    final UploadProgressCallback progressCallback;

    UpdateProgressTask(UploadProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void run() {
        UploadProgressCallback param = progressCallback;
        param.uploadCallback.resendListener.adapter.updateUploadProgress(param.path, param.progress);
    }
}
