/*
 * Carries the file path and the percentage from one upload progress event. When the chat manager
 * notifies, it posts them to the UI thread so the adapter can draw them. The notified object is
 * not used.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;

class ProgressCallback implements SkinCallback {
    final UploadListener uploadListener;
    final String filePath;
    final int progress;

    ProgressCallback(UploadListener uploadListener, String filePath, int progress) {
        this.uploadListener = uploadListener;
        this.filePath = filePath;
        this.progress = progress;
    }

    @Override
    public void onNitifation(Object object) {
        uploadListener.listener.adapter.activity.runOnUiThread(new ProgressRunnable(this));
    }
}
