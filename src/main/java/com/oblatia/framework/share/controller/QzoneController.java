/*
 * Share task for Qzone that builds a ShareContent from the info's title, content and URL and
 * reports the QQ_ZONE type. It can also pick a heading for the share screen and hide the character
 * counter in an edit layout.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;
import com.oblatia.sdk.core.StringUtils;

public class QzoneController extends BaseShareController2 {
    public QzoneController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    int getMaxTitleLength() {
        return 160;
    }

    /**
     * The info's top title wins when it is non-empty; otherwise the Qzone title string resource is
     * used.
     */
    protected String getQzoneTitle() {
        if (!StringUtils.isEmpty(info.getTopTitle())) {
            return info.getTopTitle();
        }
        return activity.getResources().getString(R.string.share_title_qqzone);
    }

    @Override
    protected ShareContent buildMediaContent() {
        ShareContent sc = new ShareContent(new ShareContentParams());
        sc.setTitle(info.getTitle());
        sc.setContent(info.getContent());
        sc.setUrl(info.getUrl());
        applyCommonParams(sc);
        return sc;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.QQ_ZONE;
    }

    /**
     * Expects the same view array layout as ShareWithEditViewController.bindEditView, where index
     * 2 is the count TextView. GONE also removes the view from the layout instead of leaving a
     * blank gap.
     */
    public void hideCountView(View[] views) {
        TextView textView = ((TextView) views[2]);
        textView.setVisibility(View.GONE);
    }

}
