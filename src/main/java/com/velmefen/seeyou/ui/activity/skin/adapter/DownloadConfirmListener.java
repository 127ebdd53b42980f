/*
 * Answers the mobile-data confirm dialog opened by SkinListAdapter.downloadSkin. OK requests
 * write-storage permission and leaves the download and closing of the dialog to
 * DownloadConfirmGrantedCallback. Cancel refreshes the row and closes the dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;

class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final SkinListAdapter adapter;
    final ConfirmDialog dialog;
    final SkinModel model;
    /**
     * Position handed to downloadSkin; only callers passing 0 get the status reset in onCancle.
     */
    final int position;

    DownloadConfirmListener(SkinListAdapter skinListAdapter, SkinModel skinModel, ConfirmDialog confirmDialog, int position) {
        this.adapter = skinListAdapter;
        this.model = skinModel;
        this.dialog = confirmDialog;
        this.position = position;
    }

    @Override // com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener
    public void onCancle() {
        // Only for position 0 is the status set back to 0 and the stored download state cleared to
        // 0, 0; other positions keep their current status.
        if (this.position == 0) {
            this.model.updateStastus = 0;
            this.adapter.skinStatusManager.setDownloadState(this.model, 0, 0);
        }
        this.adapter.notifyDataSetChanged();
        this.adapter.notifySkinChanged(this.model);
        this.dialog.dismiss();
    }

    @Override // com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener
    public void onOk() {
        // The dialog stays open until the grant callback dismisses it.
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) this.adapter.activity, new DownloadConfirmGrantedCallback(this));
    }
}
