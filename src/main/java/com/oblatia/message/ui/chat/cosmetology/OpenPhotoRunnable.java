/*
 * Runnable that opens the activity's photo picker, posted after a short delay when the keyboard
 * was up.
 */
package com.oblatia.message.ui.chat.cosmetology;

class OpenPhotoRunnable implements Runnable {
    private final YiMeiChatActivity activity;

    OpenPhotoRunnable(YiMeiChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.openPhotoPicker();
    }
}
