/*
 * Confirm-dialog callbacks for a download prompt: OK runs onClickDownload on the activity held by
 * the item listener and then dismisses the dialog, while onCancle only dismisses it.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final ItemClickListener itemListener;
    final ConfirmDialog dialog;

    DownloadConfirmListener(ItemClickListener itemListener, ConfirmDialog dialog) {
        this.itemListener = itemListener;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        this.itemListener.activity.onClickDownload();
        this.dialog.dismiss();
    }

    @Override
    public void onCancle() {
        this.dialog.dismiss();
    }
}
