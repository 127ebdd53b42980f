/*
 * Clears one image row's upload progress on the UI thread by passing progress -1 to the batch
 * activity's adapter.
 */
package com.oblatia.message.ui.chat.cosmetology;

class UploadFailRunnable implements Runnable {
    private final ImageUploadCallback callback;
    private final String path;

    UploadFailRunnable(ImageUploadCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }


    @Override
    public void run() {
        callback.activity.chatAdapter.updateUploadProgress(path, -1);
    }
}
