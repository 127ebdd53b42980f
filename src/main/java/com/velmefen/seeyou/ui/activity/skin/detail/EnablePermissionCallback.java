/*
 * Once storage permission is granted and the login check passes, resumes a paused or failed skin
 * download on the detail page; a denied permission changes nothing.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class EnablePermissionCallback extends PermissionCallback {

    final DownloadPauseClickListener listener;

    EnablePermissionCallback(DownloadPauseClickListener downloadPauseClickListener) {
        super();
        this.listener = downloadPauseClickListener;
    }

    @Override
    public void onDenied(String permission) {

    }

    @Override
    public void onGranted() {
        // Nothing happens unless checkLogin returns true; the string resource is passed to it.
        if (SkinLoginController.getInstance().checkLogin(
                listener.outer.activity.getApplicationContext(),
                listener.outer.getResources().getString(
                        R.string.login_if_youwant_something))) {
            // Statuses 1, 2 and 7 pass this check, but status 1 matches neither branch below, so
            // an active download is left alone.
            if (listener.outer.skinModel.updateStastus == 2
                    || listener.outer.skinModel.updateStastus == 1 ||
                    listener.outer.skinModel.updateStastus == 7
                    ) {
                // Paused status 2 goes back to 1 and the service gets setState, while status 7
                // below gets startDownload; hiding pauseButton matches what loadSetData shows for
                // status 1.
                if (listener.outer.skinModel.updateStastus == 2) {
                    listener.outer.skinModel.updateStastus = 1;
                    listener.outer.pauseButton.setVisibility(View.GONE);
                    SkinDownloadService.sendCommand(listener.outer.activity
                            .getApplicationContext(),
                            listener.outer.skinModel, "setState",
                            null);
                } else if (listener.outer.skinModel.updateStastus == 7) {
                    // Status 7 is set by SkinUpdateReceiver when the initial file-size request
                    // failed, so the download is sent startDownload again.
                    listener.outer.skinModel.updateStastus = 1;
                    listener.outer.pauseButton.setVisibility(View.GONE);
                    SkinDownloadService.sendCommand(listener.outer.activity
                            .getApplicationContext(),
                            listener.outer.skinModel, "startDownload",
                            null);
                }
            }
        }
    }

}
