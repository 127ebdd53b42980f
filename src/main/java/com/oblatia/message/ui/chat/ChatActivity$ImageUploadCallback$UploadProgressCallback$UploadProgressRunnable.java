/*
 * Runnable run on the UI thread that hands the enclosing callback's file path and progress value
 * to the chat adapter, so the row for that file can show the new progress.
 */
package com.oblatia.message.ui.chat;

class ChatActivity$ImageUploadCallback$UploadProgressCallback$UploadProgressRunnable implements Runnable {
    final ChatActivity$ImageUploadCallback$UploadProgressCallback progressCallback;

    ChatActivity$ImageUploadCallback$UploadProgressCallback$UploadProgressRunnable(ChatActivity$ImageUploadCallback$UploadProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void run() {
        progressCallback.uploadCallback.chatActivity.chatAdapter.updateUploadProgress(progressCallback.filePath, progressCallback.progress);
    }

}
