/*
 * Builds BaseShareInfo objects for sharing, from a single instance that the nested holder class
 * creates lazily on first use.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;

public class ShareInfoFactory {
    private static class SingletonHolder {
        static ShareInfoFactory INSTANCE = new ShareInfoFactory();
    }

    public static ShareInfoFactory getInstance() {
        return ShareInfoFactory.SingletonHolder.INSTANCE;
    }



    public BaseShareInfo buildShareInfo(String title, String content, String img) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setUrl("http://share.example/");
        shareInfo.setContent(content);
        // An image is attached only when img is non-empty; otherwise the share carries only the
        // title, the content and the fixed URL.
        if (!StringUtils.isEmpty(img)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(img);
            shareInfo.setShareMediaInfo(shareImage);
        }
        return shareInfo;
    }


}
