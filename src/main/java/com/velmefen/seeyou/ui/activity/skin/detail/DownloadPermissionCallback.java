/*
 * Storage-permission result for a download confirmed in the mobile-data dialog. It reaches the
 * activity through outer.outer and the dialog through outer.dialog, and does the same as the
 * permission callback judgeNetWork builds for the no-dialog path, except that both outcomes here
 * also dismiss the dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.framework.permission.PermissionCallback;

class DownloadPermissionCallback extends PermissionCallback {

    final DownloadConfirmListener outer;

    DownloadPermissionCallback(DownloadConfirmListener downloadConfirmListener) {
        super();
        outer = downloadConfirmListener;

    }

    @Override
    public void onDenied(String permission) {
        if (outer.type == 0) {
            outer.outer.skinModel.updateStastus = 0;
            outer.outer.loadSetData();
            outer.outer.skinStateManager.setDownloadState(outer.outer.skinModel, 0, 0);
        }
        outer.outer.updateListenner(outer.outer.skinModel.updateStastus);
        outer.dialog.dismiss();
    }

    @Override
    public void onGranted() {
        // Statistics are recorded first; then status 1 is set so loadSetData shows the progress
        // strip before the download service is told to start.
        SkinStatisticController.getInstance().setAction("", "isdetail", outer.outer.skinId);
        SkinStatisticController.getInstance().doStatistic(outer.outer.activity);
        outer.outer.skinModel.updateStastus = 1;
        outer.outer.loadSetData();
        outer.outer.updateListenner(outer.outer.skinModel.updateStastus);
        SkinDownloadService.sendCommand(outer.outer.activity.getApplicationContext(),
                outer.outer.skinModel, "startDownload", null);
        outer.dialog.dismiss();
    }

}
