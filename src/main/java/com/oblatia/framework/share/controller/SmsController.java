/*
 * Share task for SMS. It builds a ShareContent from the info and, when the URL is not blank, adds
 * it to the message body through StringUtils.appendUrl. Then it adds common settings and reports
 * the SMS type.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;
import com.oblatia.sdk.core.StringUtils;

public class SmsController extends BaseShareController2 {

    public SmsController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    @Override
    protected ShareContent buildMediaContent() {
        ShareContent sc = new ShareContent(new ShareContentParams());
        sc.setTitle(info.getTitle());
        sc.setContent(info.getContent());
        sc.setUrl(info.getUrl());
        // The URL is read back from the content just set, so a blank URL leaves the body
        // unchanged.
        if (!StringUtils.isBlank(sc.getUrl())) {
            sc.setContent(StringUtils.appendUrl(sc.getContent(), sc.getUrl()));
        }
        applyCommonParams(sc);
        return sc;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SMS;
    }
}
