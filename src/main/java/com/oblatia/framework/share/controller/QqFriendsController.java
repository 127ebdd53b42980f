/*
 * Share task for QQ friends that copies title, content and URL from the share info into a new
 * ShareContent, adds the shared settings through the inherited applyCommonParams and reports the
 * QQ_FRIENDS type.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;

public class QqFriendsController extends BaseShareController2 {
    public QqFriendsController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    @Override
    protected ShareContent buildMediaContent() {
        // A fresh ShareContent is built on each call, so repeated builds share no state.
        ShareContent sc = new ShareContent(new ShareContentParams());
        sc.setTitle(info.getTitle());
        sc.setContent(info.getContent());
        sc.setUrl(info.getUrl());
        applyCommonParams(sc);
        return sc;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.QQ_FRIENDS;
    }
}
