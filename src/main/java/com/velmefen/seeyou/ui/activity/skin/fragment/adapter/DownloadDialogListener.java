/*
 * Listens to the mobile-data warning dialog shown by BoutiqueAdapter.downloadWithNetworkCheck. OK
 * asks for storage permission and leaves the dialog open until DownloadDialogPermissionCallback
 * gets the answer. Cancel resets the skin through resetSkinState and closes the dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;

class DownloadDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final BoutiqueAdapter adapter;
    final SkinModel model;
    final ConfirmDialog dialog;
    /**
     * Passed on to resetSkinState, which resets the model only when it is 0.
     */
    final int position;
    DownloadDialogListener(BoutiqueAdapter adapter, SkinModel model, ConfirmDialog dialog, int position) {
        this.adapter = adapter;
        this.model = model;
        this.dialog = dialog;
        this.position = position;
    }
    @Override
    public void onOk() {
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) adapter.activity, new DownloadDialogPermissionCallback(this));
    }
    @Override
    public void onCancle() {
        adapter.resetSkinState(model, position);
        dialog.dismiss();
    }
}
