/*
 * Share task for WeChat Moments. It reports itself unavailable when WeChat is not installed. It
 * builds a ShareContent from the info's title, content, URL and WeChat image-source flag, and its
 * resource images are flattened onto white by the parent class.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;

public class WxCirclesController extends ResourceImageShareController {
    public WxCirclesController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    /**
     * Starts from the parent's result and only changes it when WeChat is missing: it marks the
     * result not selected, sets a string resource as the message, and sets index 400.
     */
    @Override
    public TaggedValueHolder<Boolean> checkAvailability() {
        TaggedValueHolder<Boolean> data = super.checkAvailability();
        if (SocialService.getInstance().getWechatInstalled(activity)) {
            return data;
        } else {
            data.setSelected(false);
            data.setTag(FrameworkApplication.getApplication().getString(R.string.share_ShareWxCirclesController_string_1));
            data.setIndex(400);
            return data;
        }
    }

    @Override
    protected ShareContent buildMediaContent() {
        ShareContent sc = new ShareContent(new ShareContentParams());
        sc.setTitle(info.getTitle());
        sc.setContent(info.getContent());
        sc.setUrl(info.getUrl());
        // Tells the content whether to take its image from the WeChat image source setting in the
        // info.
        sc.setShareWXImgSource(info.isShareWXImgSource());
        applyCommonParams(sc);
        return sc;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.WX_CIRCLES;
    }
}
