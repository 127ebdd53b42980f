/*
 * Click handler for the downloading strip: it requests storage permission first and lets
 * EnablePermissionCallback decide whether to resume or restart the download; any exception is only
 * printed.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.view.View;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;

class DownloadPauseClickListener implements android.view.View.OnClickListener {

    final SkinDetailActivity outer;
    DownloadPauseClickListener(SkinDetailActivity skinDetailActivity) {
        super();
        outer = skinDetailActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            SkinPermissionUtil.requestWriteStoragePermission(((VelmefenActivity) outer.activity), new EnablePermissionCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
