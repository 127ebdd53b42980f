/*
 * Marks the resent message as failed and redraws the list when the send result reports failure.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.message.model.ChatModel;

class SendStatusCallback implements SkinCallback {
    final ResendDialogListener listener;

    SendStatusCallback(ResendDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNitifation(Object object) {
        ChatModel chatModel = (ChatModel) object;
        // Only a non-null result with isSend 2 counts. The listener's own model gets the failed
        // status, not the returned object; any other result leaves the row alone.
        if (chatModel != null && chatModel.isSend == 2) { // 接口回调，确保是失败
            listener.model.isSend = 2;
            listener.adapter.notifyDataSetChanged();
        }
    }
}
