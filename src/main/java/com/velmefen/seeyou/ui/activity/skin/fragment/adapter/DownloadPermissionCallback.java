/*
 * After write permission is granted for a tap on the progress area, checks login and then moves a
 * status 2 or 7 model to 1, hiding its pause button. Status 2 only sends setState to
 * SkinDownloadService, while 7 sends startDownload. Other statuses and a denied permission do
 * nothing.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class DownloadPermissionCallback extends PermissionCallback {
    final DownloadClickListener listener;

    DownloadPermissionCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        if (SkinLoginController.getInstance().checkLogin(
                listener.adapter.context.getApplicationContext(),
                listener.adapter.context.getResources().getString(R.string.login_if_youwant_something))) {
            // The new status is not saved through SkinStatusManager and the adapter is not
            // refreshed here; only the holder's button is changed.
            if (listener.model.updateStastus == 2) {
                listener.model.updateStastus = 1;
                listener.holder.pauseButton.setVisibility(View.GONE);
                SkinDownloadService.sendAction(listener.adapter.context, listener.model, "setState", null);
            } else if (listener.model.updateStastus == 7) {
                listener.model.updateStastus = 1;
                listener.holder.pauseButton.setVisibility(View.GONE);
                SkinDownloadService.sendAction(listener.adapter.context, listener.model, "startDownload", null);
            }
        }
    }

    @Override
    public void onDenied(String permission) {

    }
}
