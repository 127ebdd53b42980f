/*
 * Progress callback given to ChatController.updateUploadProgress, carrying one file path and one
 * progress value. When notified it logs the result and moves to the UI thread with runOnUiThread,
 * where UploadProgressRunnable reads both fields to update the adapter.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.sdk.core.Logger2;

class ChatActivity$ImageUploadCallback$UploadProgressCallback implements SkinCallback {
    String filePath;
    int progress;
    final ChatActivity$ImageUploadCallback uploadCallback;

    ChatActivity$ImageUploadCallback$UploadProgressCallback(ChatActivity$ImageUploadCallback imageUploadCallback, String filePath, int progress) {
        uploadCallback = imageUploadCallback;
        this.filePath = filePath;
        this.progress = progress;
    }

    @Override
    public void onNitifation(Object result) {
        Logger2.info("ChatActivityxxxx", "file upload notifyDataSetChanged:" + result);
        uploadCallback.chatActivity.runOnUiThread(new ChatActivity$ImageUploadCallback$UploadProgressCallback$UploadProgressRunnable(this));
    }

}
