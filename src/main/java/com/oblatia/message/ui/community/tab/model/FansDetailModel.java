/*
 * Serializable holder for one follower entry: user id, avatar, follow type, screen name, VIP flag,
 * follow time and a status code. clone gives an independent copy built through the setters.
 */
package com.oblatia.message.ui.community.tab.model;

import java.io.Serializable;

/**
 * 粉丝用户信息
 */

public class FansDetailModel implements Serializable {
    private long userId;
    private String avatar;
    private int followType;
    private String screenName;
    /**
     * An int, not a boolean; this class keeps whatever number was set.
     */
    private int isVip;
    private long followTime;
    private int statusCode;

    public String getAvatar() {
        return avatar;
    }

    public long getFollowTime() {
        return followTime;
    }

    public int getFollowType() {
        return followType;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The accessor pair is spelled getUserID/setUserID while the field is userId, so mapping by
     * property name must use these method names.
     */
    public long getUserID() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserID(long userId) {
        this.userId = userId;
    }


    @Override
    public FansDetailModel clone() {
        FansDetailModel fansDetailModel=new FansDetailModel();
        fansDetailModel.setUserID(this.userId);
        fansDetailModel.setAvatar(this.avatar);
        fansDetailModel.setScreenName(this.screenName);
        fansDetailModel.setFollowTime(this.followTime);
        fansDetailModel.setFollowType(this.followType);
        fansDetailModel.setIsVip(this.isVip);
        fansDetailModel.setStatusCode(this.statusCode);
        return fansDetailModel;
    }
}
