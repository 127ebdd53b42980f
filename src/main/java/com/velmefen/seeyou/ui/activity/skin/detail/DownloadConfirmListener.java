/*
 * Handles the mobile-data warning dialog that judgeNetWork shows before a download. Cancelling
 * rolls a fresh exchange (type 0) back to exchanged-but-not-downloaded and reports the status;
 * confirming requests storage permission and hands over to DownloadPermissionCallback, which reads
 * this listener's fields and dismisses the dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener{

    final SkinDetailActivity outer;
    final ConfirmDialog dialog;
    /**
     * 0 when the download follows an exchange in handleDownloadData, 1 when it was started from
     * the main button.
     */
    final int type;

    DownloadConfirmListener(SkinDetailActivity skinDetailActivity,
            ConfirmDialog dialog, int type) {
        super();
        outer = skinDetailActivity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onCancle() {
        if (type == 0) {
            outer.skinModel.updateStastus = 0;
            outer.loadSetData();
            outer.skinStateManager.setDownloadState(outer.skinModel, 0, 0);
        }
        outer.updateListenner(outer.skinModel.updateStastus);
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        SkinPermissionUtil.requestWriteStoragePermission(((VelmefenActivity) outer.activity),new DownloadPermissionCallback(this));
        
    }
    
}
