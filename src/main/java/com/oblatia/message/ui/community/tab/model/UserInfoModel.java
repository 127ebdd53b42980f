/*
 * Serializable holder for the user who wrote a reply: follow state, error code, id, screen name,
 * VIP flag and avatar. isFollowed and isVip are ints, not booleans, and this class does not
 * interpret their values.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    private int isFollowed; //是否已经关注用户
    private int error;  //错误码
    private long userId;  //回复人ID
    private String screenName;  //回复人昵称
    private int isVip;     //是否VIP用户
    private String avatar;  //头像

    public String getAvatar() {
        return avatar;
    }

    public int getError() {
        return error;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getScreenName() {
        return screenName;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
