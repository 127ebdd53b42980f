/*
 * Resumes a download once write-storage permission is granted and the login check passes. Status 2
 * becomes 1 with a "setState" request to SkinDownloadService.handleAction. Status 7 becomes 1 with
 * a fresh "startDownload". In both cases the row's pause button is hidden at once and the item
 * listener is told, without a full list refresh.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.statistics.StatisticsManager;

class DownloadResumeGrantedCallback extends PermissionCallback {
    final DownloadButtonListener listener;

    DownloadResumeGrantedCallback(DownloadButtonListener downloadButtonListener) {
        this.listener = downloadButtonListener;
    }

    @Override // com.oblatia.framework.permission.PermissionCallback
    public void onGranted() {
        StatisticsManager.onEvent(this.listener.adapter.activity.getApplicationContext(), "wdzt-xzzt");
        if (SkinLoginController.getInstance().checkLogin(this.listener.adapter.activity.getApplicationContext(), this.listener.adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
            int status = this.listener.model.updateStastus;
            // Other statuses, such as 1 while a download runs, do nothing.
            if (status == 2) {
                this.listener.model.updateStastus = 1;
                // 8 is View.GONE; the holder is changed directly because notifyDataSetChanged is
                // not called here.
                this.listener.holder.pauseButton.setVisibility(8);
                this.listener.adapter.notifySkinChanged(this.listener.model);
                SkinDownloadService.handleAction(this.listener.adapter.activity.getApplicationContext(), this.listener.model, "setState", null);
            } else if (status == 7) {
                this.listener.model.updateStastus = 1;
                this.listener.holder.pauseButton.setVisibility(8);
                this.listener.adapter.notifySkinChanged(this.listener.model);
                SkinDownloadService.handleAction(this.listener.adapter.activity.getApplicationContext(), this.listener.model, "startDownload", null);
            }
        }
    }

    /**
     * A denial does nothing, so the row stays paused.
     */
    @Override // com.oblatia.framework.permission.PermissionCallback
    public void onDenied(String permission) {
    }
}
