/*
 * Share task for WeChat friends. It reports itself unavailable when WeChat is not installed and
 * builds a ShareContent from the info's title, content, URL and image-source flag. When the info
 * names a mini-program path, it also attaches a mini-program media with id, path, type and the
 * 128k image limit flag.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.ShareContentParams;
import com.oblatia.framework.share.sdk.media.MiniProgramMedia;

public class WxFriendsController extends ResourceImageShareController {
    public WxFriendsController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    /**
     * The same unavailable result as WxCirclesController (not selected, index 400), but with its
     * own string resource.
     */
    @Override
    public TaggedValueHolder<Boolean> checkAvailability() {
        TaggedValueHolder<Boolean> data = super.checkAvailability();
        if (SocialService.getInstance().getWechatInstalled(activity)) {
            return data;
        } else {
            data.setSelected(false);
            data.setTag(FrameworkApplication.getApplication().getString(R.string.share_ShareWxFriendsController_string_1));
            data.setIndex(400);
            return data;
        }
    }

    /**
     * Only attaches when info is non-null and the mini-program path is non-empty; otherwise the
     * content stays a plain share.
     */
    private void attachMiniProgram(ShareContent sc) {
        if(info!=null && !TextUtils.isEmpty(info.getMiniProgramPath())){
            MiniProgramMedia miniProgramMedia=new MiniProgramMedia();
            miniProgramMedia.setMiniProgramId(info.getMiniProgramId());
            miniProgramMedia.setPath(info.getMiniProgramPath());
            miniProgramMedia.setType(info.getMiniProgramType());
            // Copies the info's isMiniImageLimit128k flag onto the media.
            miniProgramMedia.setMiniImageLimit128k(info.isMiniImageLimit128k());
            sc.setMiniProgramMedia(miniProgramMedia);
        }
    }

    @Override
    protected ShareContent buildMediaContent() {
        ShareContent sc = new ShareContent(new ShareContentParams());
        sc.setTitle(info.getTitle());
        sc.setContent(info.getContent());
        sc.setUrl(info.getUrl());
        sc.setShareWXImgSource(info.isShareWXImgSource());
        applyCommonParams(sc);
        // Runs after applyCommonParams, so the mini-program media is set last, on the finished
        // content.
        attachMiniProgram(sc);
        return sc;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.WX_FRIENDS;
    }
}
