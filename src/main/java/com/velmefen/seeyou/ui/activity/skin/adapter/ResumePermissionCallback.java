/*
 * Receives the storage-permission result for a tap on a row's downloading area, reading the
 * adapter, model and holder from its ResumeClickListener. Once permission is granted and the login
 * check passes, it sets status 1 and hides the pause button. A status 2 download then resumes with
 * a setState action, and a status 7 download restarts with startDownload.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class ResumePermissionCallback extends PermissionCallback {
    final ResumeClickListener clickListener;

    ResumePermissionCallback(ResumeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onGranted() {
        if (SkinLoginController.getInstance().checkLogin(
                clickListener.adapter.activity.getApplicationContext(),
                clickListener.adapter.activity.getResources().getString(
                        R.string.login_if_youwant_something))) {
            // Any other status, such as 1 while a download is running, leaves the tap without
            // effect.
            if (clickListener.model.updateStastus == 2) {
                clickListener.model.updateStastus = 1;
                clickListener.holder.pauseButton.setVisibility(View.GONE);
                SkinDownloadService.sendAction(clickListener.adapter.activity.getApplicationContext(),
                        clickListener.model, "setState", null);
            } else if (clickListener.model.updateStastus == 7) {
                clickListener.model.updateStastus = 1;
                clickListener.holder.pauseButton.setVisibility(View.GONE);
                SkinDownloadService.sendAction(clickListener.adapter.activity,
                        clickListener.model, "startDownload", null);
            }
        }
    }

    /**
     * Denial does nothing, and the row keeps its status and pause button.
     */
    @Override
    public void onDenied(String permission) {

    }
}
