/*
 * Resends a message when the user confirms the resend dialog; cancelling does nothing.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.task.TaskManager;

class ResendDialogListener implements
        ConfirmDialog.ConfirmDialogListener {
    final ChatAdapter adapter;
    final ChatModel model;

    ResendDialogListener(ChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onOk() {
        // The status reset is submitted as a named background task. sendChatModelWithUpload is
        // then called at once with callbacks for the send result and for upload events.
        TaskManager.getInstance().submitRunnable("updateSendStatus", new SendRunnable(this));
        adapter.chatManager.sendChatModelWithUpload(adapter.sessionId, model, new SendStatusCallback(this), new UploadListener(this));
    }

    @Override
    public void onCancle() {
    }
}
