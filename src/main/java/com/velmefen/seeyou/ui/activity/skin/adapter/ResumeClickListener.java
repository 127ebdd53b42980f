package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.period.base.model.SkinModel;

/**
 * Handles taps on the downloading area. Storage permission is requested before any resume, and
 * activity must be a VelmefenActivity.
 */
class ResumeClickListener implements View.OnClickListener {
    final SkinAdapter adapter;
    final SkinModel model;
    final SkinAdapter.ViewHolder holder;

    ResumeClickListener(SkinAdapter adapter,
                        SkinModel model,
                        SkinAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 点击继续
        SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) adapter.activity, new ResumePermissionCallback(this));
    }
}
