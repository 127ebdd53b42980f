/*
 * Runs as a background task and asks the chat manager to set the message's send status to 0,
 * refreshing the list afterwards.
 */
package com.oblatia.message.ui.chat;

class SendRunnable implements Runnable {
    final ResendDialogListener listener;

    SendRunnable(ResendDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 状态改为发送中
        listener.adapter.chatManager.updateSendStatusAndNotify(listener.adapter.sessionId, listener.model, 0, new NotifyCallback(this));
    }
}
