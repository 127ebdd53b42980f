/*
 * Handles the resend confirmation; cancel does nothing. OK first marks the message as sending
 * (status 0) with a list refresh, then resends it with upload. This listener is passed to every
 * callback so each can reach the adapter and the message.
 */
package com.oblatia.message.ui.chat.cosmetology;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.model.ChatModel;

 class ResendDialogListener
        implements ConfirmDialog.ConfirmDialogListener {
    final YiMeiChatAdapter adapter;
    final ChatModel model;

    ResendDialogListener(YiMeiChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onOk() {
        // 0 表示发送中
        adapter.chatManager.updateSendStatusAndNotify(adapter.sessionId, model, 0, new SkinRefreshListener(this));
        adapter.chatManager.sendChatModelWithUpload(adapter.sessionId, model, new SendStatusListener(this), new ImageUploadCallback(this));
    }
}
