/*
 * Tip row on the record page: a NormalBar whose title gets a tip icon on its left, with binding
 * and clicks left to NormalBar.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.velmefen.seeyou.R;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.sdk.core.DeviceUtils2;

import org.jetbrains.annotations.NotNull;

/**
 * 记录页 - 提示Bar
 */
class TipBar extends NormalBar {

    TipBar(BarHost host) {
        super(host);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        int dp10 = DeviceUtils2.dpToPx(getContext(), 10.0F);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.hometool_icon_tishi);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its own
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
        // The gap between icon and title is 10dp converted to pixels for the device's density.
        titleView.setCompoundDrawablePadding(dp10);
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
    }

    @Override
    protected void onBarClick() {
        super.onBarClick();
    }

}
