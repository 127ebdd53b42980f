/*
 * Holds the owner of a personal page as private fields, each read and written through a plain
 * getter and setter with no checks. Nothing is derived here, and the model keeps whatever values
 * its filler sets.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * The owner of a personal page as the page header shows it.
 */
public class PublisherHeadModel implements Serializable {
    /**
     * The id is a long, matching the long user ids used elsewhere in the feed models.
     */
    private long uid;
    private String avatar;
    private String screenName;
    private String vipTitle;
    /** The server's is_vip value. */
    private int vipType;
    /**
     * These state ints are stored as given and start at 0, so an owner block that never set them
     * reads as 0.
     */
    private int statusCode;
    private int avatarState;
    private int screenNameState;
    /** One of the AccountAction account types. */
    private int userType;
    /**
     * An int flag rather than a boolean, so callers compare it against numbers.
     */
    private int isFake;

    public long getUid() {
        return uid;
    }

    /**
     * Setters store the value directly; there is no validation and no change notification, so
     * views showing the old value must be refreshed by the caller.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getAvatarState() {
        return avatarState;
    }

    public void setAvatarState(int avatarState) {
        this.avatarState = avatarState;
    }

    public int getScreenNameState() {
        return screenNameState;
    }

    public void setScreenNameState(int screenNameState) {
        this.screenNameState = screenNameState;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsFake() {
        return isFake;
    }

    public void setIsFake(int isFake) {
        this.isFake = isFake;
    }
}
