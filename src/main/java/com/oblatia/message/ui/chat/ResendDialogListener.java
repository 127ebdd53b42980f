/*
 * Handles the resend confirmation. Cancel does nothing. OK first updates the original message's
 * send status through ChatController with a callback that refreshes its row. It then creates a new
 * outgoing message from the original's content and recipient, and marks the original row failed if
 * that new message reports failure.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.model.ChatModel;

class AccountsResendDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final AccountsChatAdapter adapter;
    final ChatModel chatModel;
    final int position;

    AccountsResendDialogListener(AccountsChatAdapter adapter, ChatModel chatModel, int position) {
        this.adapter = adapter;
        this.chatModel = chatModel;
        this.position = position;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onOk() {
        SkinCallback mSkinCallBack = new SkinRefreshListener(this);
        // Status 0 is passed along with a SkinRefreshListener, which refreshes this row when
        // ChatController invokes it.
        adapter.chatManager.updateSendStatusAndNotify(adapter.chatId, chatModel,
                0, mSkinCallBack);
        // If the new model comes back with isSend 2, the original item is marked failed and its
        // row is refreshed at once.
        if (adapter.chatManager.createChatModel(chatModel.content, chatModel.msg_to,
                chatModel.to_name, chatModel.isfake, 1, 1).isSend == 2) {
            chatModel.isSend = 2;
            adapter.notifyItemChanged(position);
        }
    }
}
