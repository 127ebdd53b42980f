/*
 * Assembles share payloads for app sharing and for a registration video share, filling text from
 * string resources and URLs from AppConfig. Each manager instance lazily caches a single
 * ShareImage and a single ShareVideo and hands the same objects to every share info that needs
 * default media. The handle*Default methods fill in a share info's media when it is missing.
 * getShareDefaultCallback builds a ShareCallback that, on success, reports one statistics event
 * per keyword, carrying the channel name from handleShareType and the caller's source.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.example.pregnancy_middleware.R;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareActionConf;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.plugin.app.AppConfig;
import app.AppContextHolder;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseShareManager extends ToolBaseManager {

    /*缓存分享媒体信息**/
    private ShareImage mShareImage;
    /**
     * Created once, on first use. Its URL is read from AppConfig only at creation, so later config
     * changes do not reach it.
     */
    private ShareVideo mShareVideo;
    public final String SHARE_DEFAULT_SINA_URL = "http://www.appsite.example/share/channel01?num=999";
    /**
     * Holds the callback from the latest getShareDefaultCallback call; each call replaces it.
     */
    ShareCallback mShareResultCallback;


    /**
     * 获得应用分享信息
     */
    public BaseShareInfo getAppShareInfo(Context activity) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        // Each text comes from a string resource, the link from AppConfig's download URL, and the
        // media is the shared default image.
        shareInfo.setTopTitle(StringExtKt.getString(R.string.app_share_top_title));//设置好友圈头部分享的标题
        shareInfo.setTitle(StringExtKt.getString(R.string.app_share_title));//设置标题
        shareInfo.setContent(StringExtKt.getString(R.string.app_share_content));//设置分享内容
        shareInfo.setFrom(StringExtKt.getString(R.string.app_name));//设置来源
        shareInfo.setUrl(AppConfig.getInstance().getDownloadUrl());//设置分享跳转连接

        ShareImage shareImage = getShareImageDefault();
        shareInfo.setShareMediaInfo(shareImage);//设置分享图片
        return shareInfo;
    }

    /**
     * 注册用户时到新浪微博视频分享内容结构
     */
    public BaseShareInfo getRegisterToShareSina() {
        BaseShareInfo shareInfo = new BaseShareInfo();
        // The resource string is a format template into which AppConfig's share text is inserted.
        shareInfo.setContent(String.format(StringExtKt.getString(R.string.register_to_share_sina), AppConfig.getInstance().getShareText()));//设置分享内容
        ShareVideo media = getShareVideo();
        shareInfo.setShareMediaInfo(media);
        // Turns off the edit view and the result toast for this share, then sets the fixed URL and
        // location code.
        shareInfo.getActionConf().setEditViewMode(ShareActionConf.EDIT_VIEW_MODE.NO);
        shareInfo.getActionConf().setIsShowResultToast(false);
        shareInfo.setUrl(SHARE_DEFAULT_SINA_URL);
        shareInfo.setLocation("107");
        return shareInfo;
    }

    /**
     * Wraps the single keyword in a one-element list, so success reports exactly one event.
     */
    public ShareCallback getShareDefaultCallback(String keywords, final String source) {
        List<String> keywordList = new ArrayList<>();
        keywordList.add(keywords);
        return getShareDefaultCallback(keywordList, source);
    }


    /**
     * Returns the one cached image and overwrites its URL whenever it differs. Share infos built
     * earlier hold the same object and therefore see the new URL too.
     */
    public ShareImage getShareImage(String url) {
        if (mShareImage == null) {
            mShareImage = new ShareImage();
            mShareImage.setImageUrl(url);
        }
        if (!mShareImage.getImageUrl().equals(url)) {
            mShareImage.setImageUrl(url);
        }
        return mShareImage;
    }

    public ShareImage getShareImageDefault() {
        return getShareImage(AppConfig.getInstance().getShareImageUrl());
    }

    public String getShareTitle(String moduleName) {
        StringBuilder shareTitle = new StringBuilder();
        // Role modes 1, 2 and 3 add a prefix and any other value adds none. For example, role 2
        // with moduleName "X" gives "备孕能不能吃X?", and a null moduleName gives "备孕能不能吃?".
        switch (getRoleMode()) {
            case 1:
                shareTitle.append("怀孕");
                break;
            case 2:
                shareTitle.append("备孕");
                break;
            case 3:
                shareTitle.append("宝宝");
                break;
        }
        shareTitle.append("能不能吃").append(moduleName == null ? "" : moduleName).append("?");
        return shareTitle.toString();
    }


    public ShareVideo getShareVideo() {
        if (mShareVideo == null) {
            mShareVideo = new ShareVideo();
            mShareVideo.setVideoUrl(AppConfig.getInstance().getShortUrl());
        }
        return mShareVideo;
    }

    /**
     * 检查分享信息的媒体资源是否为默认空结构
     */
    public void handleShareImageDefault(BaseShareInfo baseShareInfo) {
        // instanceof is false for null, so a missing media object, or any media that is not an
        // image, is replaced by the shared default image.
        if (baseShareInfo.getShareMediaInfo() instanceof ShareImage) {
            if (TextUtils.isEmpty(((ShareImage) baseShareInfo.getShareMediaInfo()).getImageUrl())) {
                ((ShareImage) baseShareInfo.getShareMediaInfo()).setImageUrl(AppConfig.getInstance().getShortUrl());
            }
        } else {
            baseShareInfo.setShareMediaInfo(getShareImageDefault());
        }
    }


    /**
     * Produces one entry keyed by typeName for the four listed channels, matched by enum name, and
     * an empty map for any other channel.
     */
    public HashMap<String, String> handleShareType(String typeName, ShareType shareType) {
        HashMap<String, String> data = new HashMap<>();
        if (shareType.name().equals(ShareType.SINA.name())) {
            data.put(typeName, "新浪微博");
        } else if (shareType.name().equals(ShareType.WX_CIRCLES.name())) {
            data.put(typeName, "微信朋友圈");
        } else if (shareType.name().equals(ShareType.WX_FRIENDS.name())) {
            data.put(typeName, "微信好友");
        } else if (shareType.name().equals(ShareType.QQ_ZONE.name())) {
            data.put(typeName, "QQ空间");
        }
        return data;
    }


    /**
     * 检查分享信息的视频资源是否为默认空结构
     */
    public void handleShareVideoDefault(BaseShareInfo baseShareInfo) {
        // A null or non-video media object is replaced by the shared cached video.
        if (baseShareInfo.getShareMediaInfo() instanceof ShareVideo) {
            if (TextUtils.isEmpty(((ShareVideo) baseShareInfo.getShareMediaInfo()).getVideoUrl())) {
                ((ShareVideo) baseShareInfo.getShareMediaInfo()).setVideoUrl(AppConfig.getInstance().getShortUrl());
            }
        } else {
            baseShareInfo.setShareMediaInfo(getShareVideo());
        }
    }


    public ShareCallback getShareDefaultCallback(final List<String> keywords, final String source) {
        // Only onSuccess does anything; the start, failure and edit-view events are ignored.
        mShareResultCallback = new ShareCallback() {
            @Override
            public void onStart(ShareType shareType) {
            }

            @Override
            public void onSuccess(ShareType shareType) {
                HashMap<String, String> data = handleShareType("类型", shareType);
                data.put("来源", source);
                // Each keyword is used as the event id and sent with the same data map. If the
                // channel is not recognised, the map holds only the source.
                if (keywords != null && keywords.size() > 0) {
                    for (String keyword : keywords) {
                        StatisticsManager.onEvent(AppContextHolder.getContext(), keyword, data);
                    }
                }
            }

            @Override
            public void onFailed(ShareType shareType, int i, String errorMsg) {
            }

            @Override
            public void onEditViewDisappear(ShareType shareType) {
            }

        };
        return mShareResultCallback;
    }

}
