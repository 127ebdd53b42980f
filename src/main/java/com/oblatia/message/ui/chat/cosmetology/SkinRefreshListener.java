/*
 * Redraws the adapter's list whenever notified, ignoring the parameter; it is used after a message
 * is switched back to sending.
 */
package com.oblatia.message.ui.chat.cosmetology;

import com.oblatia.app.common.skin.SkinCallback;

 class SkinRefreshListener implements SkinCallback {
    final ResendDialogListener resendListener;

    SkinRefreshListener(ResendDialogListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onNitifation(Object param) {
        resendListener.adapter.notifyDataSetChanged();
    }
}
