package com.oblatia.message.ui.chat.cosmetology;

import com.oblatia.app.common.skin.SkinCallback;

 /**
  * Holds one progress step. When ChatController calls back, the step is posted to the UI thread,
  * where the adapter's views can be changed.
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
    public void onNitifation(Object param) {
        uploadCallback.resendListener.adapter.activity.runOnUiThread(new UpdateProgressTask(this));
    }
}
