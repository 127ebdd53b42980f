/*
 * Applies one reported upload progress value to the activity's adapter; UploadProgressCallback
 * runs it through runOnUiThread.
 */
package com.oblatia.message.ui.chat.cosmetology;

class UploadProgressRunnable implements Runnable {
    private final UploadProgressCallback callback;

    UploadProgressRunnable(UploadProgressCallback callback) {
        this.callback = callback;
    }


    @Override
    public void run() {
        callback.uploadCallback.activity.chatAdapter.updateUploadProgress(callback.path, callback.progress);
    }
}
