/*
 * Runnable that opens the activity's photo picker, used for a short delayed start after the soft
 * keyboard is hidden.
 */
package com.oblatia.message.ui.chat;

class ChatActivity$OpenPhotoRunnable implements Runnable {
    final ChatActivity activity;

    ChatActivity$OpenPhotoRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openPhotoPicker();
    }
}
