/*
 * Refreshes the resend dialog's row when onNitifation fires and ignores its argument.
 * AccountsResendDialogListener passes it to updateSendStatusAndNotify, and the row index comes
 * from that listener's position.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.app.common.skin.SkinCallback;

class SkinRefreshListener implements SkinCallback {
    final AccountsResendDialogListener dialogListener;

    SkinRefreshListener(AccountsResendDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onNitifation(Object o) {
        dialogListener.adapter.notifyItemChanged(dialogListener.position);
    }
}
