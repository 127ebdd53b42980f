/*
 * Holds the header of a personal page as plain properties: the owner block, the user_info block,
 * the banner, the level, the counts and the viewer's flags. Each private field has one getter and
 * one setter that read or write it directly, with no checks and no derived values, so whatever
 * fills the model decides every value. Unset ints and longs read as 0, and unset strings and
 * blocks read as null. The class and both nested types are Serializable, and no field is
 * transient, so a filled header can be serialized whole.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * Header of a personal page: the owner, counts, banner and the viewer's relation to the owner.
 */
public class PersonalHeadModel implements Serializable {
    /** Null when the answer had no publisher block. */
    private PublisherHeadModel publisherHeadModel;
    /**
     * UserInfoModel carries one int, error, which is separate from this class's own errorCode, so
     * a caller that checks for errors has two places to look.
     */
    private UserInfoModel userInfoModel;
    private String banner;
    private int bannerState;
    /**
     * The int fields below are stored as given; nothing here limits them to a range, so any value
     * the filler sets is kept.
     */
    private int level;
    private int isBlack;
    /** The server's is_follow value. */
    private int followType;
    /**
     * The counts are longs, so totals past the int range still fit; they start at 0 and nothing
     * here keeps them from going negative.
     */
    private long friendsNum;
    private long followNum;
    private long wonCollectNum;
    private long wonPraiseNum;
    private long articleNum;
    private String description;
    private boolean onWhiteList;
    private boolean forumAdmin;
    private long dynamicNum;
    private int dynamicStatus;
    /** Set instead of the other fields when the request was answered with an error code. */
    private int errorCode;

    public PublisherHeadModel getPublisherHeadModel() {
        return publisherHeadModel;
    }

    /**
     * Stores the reference as given, without a copy, so later changes to that object show through
     * the getter; passing null makes the getter return null.
     */
    public void setPublisherHeadModel(PublisherHeadModel publisherHeadModel) {
        this.publisherHeadModel = publisherHeadModel;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getBannerState() {
        return bannerState;
    }

    public void setBannerState(int bannerState) {
        this.bannerState = bannerState;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    /**
     * Returns the stored count unchanged; no total is worked out from the other counts.
     */
    public long getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(long friendsNum) {
        this.friendsNum = friendsNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public long getWonCollectNum() {
        return wonCollectNum;
    }

    public void setWonCollectNum(long wonCollectNum) {
        this.wonCollectNum = wonCollectNum;
    }

    public long getWonPraiseNum() {
        return wonPraiseNum;
    }

    public void setWonPraiseNum(long wonPraiseNum) {
        this.wonPraiseNum = wonPraiseNum;
    }

    public long getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(long articleNum) {
        this.articleNum = articleNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOnWhiteList() {
        return onWhiteList;
    }

    public void setOnWhiteList(boolean onWhiteList) {
        this.onWhiteList = onWhiteList;
    }

    public boolean isForumAdmin() {
        return forumAdmin;
    }

    public void setForumAdmin(boolean forumAdmin) {
        this.forumAdmin = forumAdmin;
    }

    public long getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(long dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getDynamicStatus() {
        return dynamicStatus;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        // Only stores the code; the other fields stay as they were, so clearing them is up to the
        // caller.
        this.errorCode = errorCode;
    }
}
