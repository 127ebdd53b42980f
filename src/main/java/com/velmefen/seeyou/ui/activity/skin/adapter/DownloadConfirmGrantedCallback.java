/*
 * Runs when write-storage permission is granted after OK in the mobile-data confirm dialog. It
 * records a statistic, marks the model as status 1, refreshes the list and item listener, passes
 * "startDownload" to SkinDownloadService.handleAction and closes the dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class DownloadConfirmGrantedCallback extends PermissionCallback {
    final DownloadConfirmListener listener;

    DownloadConfirmGrantedCallback(DownloadConfirmListener downloadConfirmListener) {
        this.listener = downloadConfirmListener;
    }

    /**
     * A denial leaves the dialog open and the status unchanged.
     */
    @Override // com.oblatia.framework.permission.PermissionCallback
    public void onDenied(String permission) {
    }

    @Override // com.oblatia.framework.permission.PermissionCallback
    public void onGranted() {
        AppStatisticsController.getInstance().setAction("00700", "isdetail", this.listener.model.skinId);
        AppStatisticsController.getInstance().doStatistic(this.listener.adapter.activity);
        // Status 1 is set before the refresh and before the download call, so the rebind shows the
        // downloading layout; updateItemState turns it into 2 if completeSize is already above
        // zero and no task exists yet.
        this.listener.model.updateStastus = 1;
        this.listener.adapter.notifyDataSetChanged();
        this.listener.adapter.notifySkinChanged(this.listener.model);
        SkinDownloadService.handleAction(this.listener.adapter.activity.getApplicationContext(), this.listener.model, "startDownload", null);
        this.listener.dialog.dismiss();
    }
}
