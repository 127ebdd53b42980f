/*
 * Receives the storage-permission result for a download confirmed in the mobile-data dialog. It
 * reaches the adapter, model, dialog and mode through the DownloadDialogListener it was built
 * with. It closes that dialog whether permission is granted or denied.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class DownloadPermissionCallback extends PermissionCallback {
    final DownloadDialogListener dialogListener;

    DownloadPermissionCallback(DownloadDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onGranted() {
        AppStatisticsController.getInstance().setAction("", "isdetail", dialogListener.model.skinId);
        AppStatisticsController.getInstance().doStatistic(dialogListener.adapter.activity);
        // Status 1 is saved and the list redrawn before the service gets startDownload, so the row
        // moves to its progress layout at once.
        dialogListener.model.updateStastus = 1;
        dialogListener.adapter.skinController.setDownloadState(dialogListener.model, 0, 0);
        dialogListener.adapter.notifyDataSetChanged();
        dialogListener.adapter.notifyListener(dialogListener.model);
        SkinDownloadService.sendAction(dialogListener.adapter.activity.getApplicationContext(), dialogListener.model, "startDownload", null);
        dialogListener.dialog.dismiss();
    }

    @Override
    public void onDenied(String permission) {
        // Denial follows the same rollback rule as the dialog's cancel, but it does not notify the
        // screen's listener.
        if (dialogListener.mode == 0) {
            dialogListener.model.updateStastus = 0;
            dialogListener.adapter.skinController.setDownloadState(dialogListener.model, 0, 0);
        }
        dialogListener.adapter.notifyDataSetChanged();
        dialogListener.dialog.dismiss();
    }
}
