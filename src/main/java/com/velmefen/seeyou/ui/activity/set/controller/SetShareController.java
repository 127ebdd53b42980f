/*
 * Builds the share payload for the settings share entry from localized plugin-string title and
 * content, the download endpoint as the link, a fixed location code and a fixed image.
 */
package com.velmefen.seeyou.ui.activity.set.controller;

import com.quavolix.circle.R;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;

public class SetShareController {
    private static final String TAG = "SetShareController";

    /**
     * Single shared instance, created by the holder class on first access.
     */
    public static SetShareController getInstance() {
        return ShareControllerHolder.instance;
    }

    private static class ShareControllerHolder {
        static SetShareController instance = new SetShareController();
    }

    public BaseShareInfo buildShareInfo() {
        // A new object is built on every call, so callers may change it without affecting other
        // shares.
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setPatchTextFrom(false);
        shareInfo.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetShareController_string_1));
        shareInfo.setContent(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetShareController_string_2));
        shareInfo.setUrl(ApiEndpoint.download.getUrl());
        shareInfo.setLocation("107");
        ShareImage entity = new ShareImage();
        entity.setImageUrl("http://images.example/my.png");
        shareInfo.setShareMediaInfo(entity);
        return shareInfo;
    }

}
