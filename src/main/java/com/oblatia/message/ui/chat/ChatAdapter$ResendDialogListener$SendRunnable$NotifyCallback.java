/*
 * When the status update reports back, posts the list refresh to the activity's UI thread, where
 * adapter changes must run. The notified object is ignored.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;

class NotifyCallback implements SkinCallback {
    final SendRunnable sendRunnable;

    NotifyCallback(SendRunnable sendRunnable) {
        this.sendRunnable = sendRunnable;
    }

    @Override
    public void onNitifation(Object object) {
        sendRunnable.listener.adapter.activity.runOnUiThread(new NotifyRunnable(this));
    }
}
