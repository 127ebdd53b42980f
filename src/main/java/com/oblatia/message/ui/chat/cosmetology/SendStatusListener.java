/*
 * Receives the resend result. Only when the returned message is non-null and reports status 2 does
 * it mark the dialog's message as failed and redraw the list, so the error marker shows again; any
 * other status is ignored.
 */
package com.oblatia.message.ui.chat.cosmetology;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.message.model.ChatModel;

 class SendStatusListener implements SkinCallback {
    final ResendDialogListener resendListener;

    SendStatusListener(ResendDialogListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onNitifation(Object param) {
        ChatModel msg = (ChatModel) param;
        // 2 表示发送失败
        if (msg != null
                && msg.isSend == 2) {
            resendListener.model.isSend = 2;
            resendListener.adapter.notifyDataSetChanged();
        }
    }
}
