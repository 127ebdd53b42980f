/*
 * Listens to the mobile-data warning dialog that SkinAdapter.checkNetworkAndDownload shows.
 * Confirming starts a storage-permission request, and that callback reads this object's fields.
 * Cancelling rolls the status back and refreshes the list.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;

class DownloadDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SkinAdapter adapter;
    final SkinModel model;
    final ConfirmDialog dialog;
    final int mode;

    DownloadDialogListener(SkinAdapter adapter,
                           SkinModel model,
                           ConfirmDialog dialog,
                           int mode) {
        this.adapter = adapter;
        this.model = model;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onOk() {
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) adapter.activity, new DownloadPermissionCallback(this));
    }

    @Override
    public void onCancle() {
        // Mode 0 comes from downloadSkin's callback and mode 1 from tapping a status 0 or 5 row.
        // Only mode 0 resets the status to 0 and clears the stored download state.
        if (mode == 0) {
            model.updateStastus = 0;
            adapter.skinController.setDownloadState(model, 0, 0);
        }
        adapter.notifyDataSetChanged();
        adapter.notifyListener(model);
        dialog.dismiss();
    }
}
