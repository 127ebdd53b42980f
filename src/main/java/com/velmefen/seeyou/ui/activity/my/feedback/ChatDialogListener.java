package com.velmefen.seeyou.ui.activity.my.feedback;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * Both buttons open the chat. The dialog only informs; it never blocks entry.
 */
class ChatDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final FeedBackWebViewFragment fragment;

    ChatDialogListener(FeedBackWebViewFragment feedBackWebViewFragment) {
        this.fragment = feedBackWebViewFragment;
    }

    public void onOk() {
        this.fragment.openQiyuChat();
    }

    public void onCancle() {
        this.fragment.openQiyuChat();
    }
}
