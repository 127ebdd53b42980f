/*
 * Declares the calls the community module exposes under the ProtocolShadow name "IntelCommunity".
 * They cover detail-page logging, home feed and banner flags, home tab state, message red-point
 * counts by type and in total, navigation to the login and main screens, and the current user's
 * role, avatar URL, nickname and email. It also exposes the last clicked bottom-tab position.
 */
package com.oblatia.community.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 社区bridge
 */
@ProtocolShadow("IntelCommunity")
public interface IntelCommunityProtocol {

    void startDetailLog(String detailLogName);

    void endDetailLog(String detailLogName, boolean isInformationFlow);

    boolean isHomeBannerAd();

    boolean isShowDoubleFeeds();

    void setHomeIsPiner(boolean isPiner);

    void updateHomeTabNoramlSatus();

    /**
     * 跳转至登录界面
     *
     * @param context
     */
    public void jumpToLoginActivity(Context context);

    boolean isShowContentManager();

    void clearMessageRedPointAll();

    /**
     * 清除指定类型的未读数
     * @param redPointType 未读数类型
     */
    void clearRedPointByType(int redPointType);

    /**
     * 获取指定类型的未读数
     * @param redPointType 未读数类型
     */
    int getRedPointByType(int redPointType);

    /**
     * 获取全部消息红点数量
     */
    int getAllMessageRedPoint();

    /**
     * 跳转至主页
     * @param context
     */
    public void jumpToMainActivity(Context context);

    /**
     * 获取当前角色类型
     * @return
     */
    public String getRoleType();

    /**
     * 获取当前登录用户的头像url
     * @return
     */
    public String getUserHeadUrl();

    /**
     * 获取当前登录用户的昵称
     * @return
     */
    public String getUserNickName();

    /**
     * 获取当前登录用户的邮箱地址
     * @return
     */
    public String getUserEmail();

    /**
     * 获取底部tab点击的位置
     */
    public int getSeeyouBottomClickPosition();
}
