/*
 * Finishes the mobile-data dialog flow once the permission result arrives: a grant starts the
 * download, a denial resets the skin state with the dialog's position, and either way the dialog
 * closes.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import com.oblatia.framework.permission.PermissionCallback;

class DownloadDialogPermissionCallback extends PermissionCallback {
    final DownloadDialogListener outer;
    DownloadDialogPermissionCallback(DownloadDialogListener outer) {
        this.outer = outer;
    }

    @Override
    public void onGranted() {
        outer.adapter.startDownload(outer.model);
        outer.dialog.dismiss();
    }

    @Override
    public void onDenied(String permission) {
        outer.adapter.resetSkinState(outer.model, outer.position);
        outer.dialog.dismiss();
    }
}
