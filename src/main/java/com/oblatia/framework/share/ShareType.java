/*
 * Lists the entries of the share sheet, each with a title string, an icon drawable, a number and
 * the SDK platform it sends to. Entries whose platform is null are handled by the app itself.
 * Numbers from 1000 mark sheet actions such as copying or refreshing the link. The title and the
 * callback hash can be changed at run time; enum constants are single shared instances, so a
 * change is seen by every user of that constant.
 */
package com.oblatia.framework.share;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;

/**
 * The targets of the share sheet: each with its title, icon, number (the H5 share protocol's
 * numbers 1 to 6 for the platforms) and the SDK platform that it shares to, if any.
 */
public enum ShareType {
    SINA(R.string.share_sina, R.drawable.all_share_btn_sina, 1, SHARE_MEDIA.SINA),
    WX_FRIENDS(R.string.share_wx_friends, R.drawable.all_share_btn_wxfriends, 2, SHARE_MEDIA.WEIXIN),
    WX_CIRCLES(R.string.share_wx_circles, R.drawable.all_share_btn_wxcircles, 3, SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ_ZONE(R.string.share_qq_zone, R.drawable.all_share_btn_qqzone, 4, SHARE_MEDIA.QZONE),
    QQ_FRIENDS(R.string.share_qq_friends, R.drawable.all_share_btn_qqfriends, 5, SHARE_MEDIA.QQ),
    SMS(R.string.share_sms, R.drawable.all_share_btn_sms, 6, SHARE_MEDIA.SMS),
    DING_TALK(R.string.share_ding_talk, R.drawable.all_share_btn_dingtalk, 7, SHARE_MEDIA.DINGTALK),
    /**
     * From here on getShareMedia returns null, so callers must handle these entries without the
     * share SDK.
     */
    SHARE_TALK(R.string.share_talk, R.drawable.all_share_btn_talk, 8, null),
    SAVE_IMAGE(R.string.share_save_image, R.drawable.all_share_btn_saveimage, 9, null),
    COPY_URL(R.string.share_copy_url, R.drawable.all_share_btn_copylink, 1000, null),
    REPORT_ERROR(R.string.share_report_error, R.drawable.all_share_btn_report, 1001, null),
    REPORT_URL(R.string.share_report, R.drawable.all_share_btn_report, 1002, null),
    REFRESH_URL(R.string.share_refresh_url, R.drawable.all_share_btn_refresh, 1003, null),
    FAVORITE_TIP(R.string.share_collect, R.drawable.all_share_btn_favorited, 1004, null),
    FAVORITED_TIP(R.string.share_not_collect, R.drawable.all_share_btn_favorited_hover, 1005, null);

    /**
     * Not final, unlike the other fields: setTitleId changes this constant's title for the whole
     * process.
     */
    private int titleId;
    private final int iconId;
    private final int shareType;
    private final SHARE_MEDIA shareMedia;
    /** Hash of the share callback that a result belongs to; 0 until set. */
    private int hashCode;

    ShareType(int titleId, int iconId, int shareType, SHARE_MEDIA shareMedia) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.shareType = shareType;
        this.shareMedia = shareMedia;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getShareType() {
        return shareType;
    }

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    /**
     * The platforms that the share sheet offers by default.
     */
    public static ShareType[] getDefaultShareTypeValues() {
        // A new array on each call, in this sheet order, so a caller may change it without
        // affecting the next caller.
        return new ShareType[]{WX_FRIENDS, WX_CIRCLES, QQ_FRIENDS, QQ_ZONE, SINA, SMS};
    }
}
