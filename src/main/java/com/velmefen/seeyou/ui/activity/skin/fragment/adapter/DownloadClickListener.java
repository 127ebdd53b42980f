/*
 * Handles taps on a row's progress area by asking for write-storage permission through the
 * adapter's activity and passing the result to DownloadPermissionCallback, which can resume the
 * download. It holds the adapter, model and row holder captured when the row was bound.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.period.base.model.SkinModel;

class DownloadClickListener implements View.OnClickListener {
    final BoutiqueAdapter adapter;
    final SkinModel model;
    final BoutiqueAdapter.ViewHolder holder;

    DownloadClickListener(BoutiqueAdapter adapter, SkinModel model, BoutiqueAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DownloadClickListener.checkLoginAndDownload(this, v);
    }

    /**
     * Asks for write-storage permission first; the login check and status change happen in
     * DownloadPermissionCallback. The adapter's activity must be a VelmefenActivity.
     */
    static final void checkLoginAndDownload(DownloadClickListener listener, View v) {
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) listener.adapter.activity, new DownloadPermissionCallback(listener));
    }
}
