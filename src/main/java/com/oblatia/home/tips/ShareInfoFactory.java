/*
 * Builds share payloads through one lazily created instance. buildShareInfo fills a BaseShareInfo
 * with fixed title, location and media type values, attaches a ShareImage when an image string is
 * given, and logs its three inputs.
 */
package com.oblatia.home.tips;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

public class ShareInfoFactory {
    private static final String TAG = "TipsShareController";

    /**
     * The nested holder class is initialised on the first getInstance call, so INSTANCE is created
     * at that point and only once.
     */
    private static class ShareControllerHolder {

         static ShareInfoFactory INSTANCE = new ShareInfoFactory();
    }

    public static ShareInfoFactory getInstance() {
        return ShareControllerHolder.INSTANCE;
    }

    public BaseShareInfo buildShareInfo(String title,String content,String image){
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(" ");
        shareInfo.setPatchTextFrom(false);
        shareInfo.setLocation("001");
        shareInfo.setShareMediaType(1);
        if(!StringUtils.isNull(image)){
            ShareImage shareImage = new ShareImage();
            if(image.startsWith("http")){
                shareImage.setImageUrl(image);
            }else if(image.startsWith("/")){
                // local file path
                shareImage.setImageUrl("file://"+image);
            }
            shareInfo.setShareMediaInfo(shareImage);
        }
        Logger2.d(TAG, "title:"+title+"-->content:"+content+"-->image:"+image);
        return shareInfo;
    }
}
