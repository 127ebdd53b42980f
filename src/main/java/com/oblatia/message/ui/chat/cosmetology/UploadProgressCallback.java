package com.oblatia.message.ui.chat.cosmetology;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.sdk.core.Logger2;

/**
 * Carries one progress report. The adapter update is always reposted through runOnUiThread,
 * whatever thread calls onNitifation: the activity's for a batch upload, the chat list's for a
 * resend.
 */
class UploadProgressCallback implements SkinCallback {
    final ImageUploadCallback uploadCallback;
    final String path;
    final int progress;

    UploadProgressCallback(ImageUploadCallback uploadCallback, String path, int progress) {
        this.uploadCallback = uploadCallback;
        this.path = path;
        this.progress = progress;
    }

    @Override
    public void onNitifation(Object result) {
        if (uploadCallback.resendListener != null) {
            uploadCallback.resendListener.adapter.activity.runOnUiThread(new UpdateProgressTask(this));
            return;
        }
        Logger2.info("YiMeiChatActivityxxxx", "file upload notifyDataSetChanged:" + result);
        uploadCallback.activity.runOnUiThread(new UploadProgressRunnable(this));
    }
}
