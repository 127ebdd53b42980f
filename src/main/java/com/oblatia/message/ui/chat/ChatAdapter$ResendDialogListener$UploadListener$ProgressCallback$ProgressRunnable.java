/*
 * Applies one upload progress value for one file path to the adapter; ProgressCallback posts it to
 * the UI thread.
 */
package com.oblatia.message.ui.chat;

class ProgressRunnable implements Runnable {
    final ProgressCallback callback;

    ProgressRunnable(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadListener.listener.adapter.updateUploadProgress(callback.filePath, callback.progress);
    }
}
