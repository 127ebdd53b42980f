/*
 * Copies a follower's fields out of a JSON object with org.json opt getters, so missing keys give
 * 0 or "" instead of throwing. isfollow is the only field with a setter, so it is the only one
 * that can change after construction.
 */
package com.oblatia.message.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user who followed: id, name, avatar, vip flag, counts, and whether they are followed back.
 */
public class MessageItemDynamicFollowFans implements Serializable {
    private int user_id;
    private String screen_name;
    private String avatar;
    private int isvip;
    private int dynamicnum;
    private int fansnum;
    private int isfollow;
    private String update_time;

    public MessageItemDynamicFollowFans() {
    }

    /**
     * fans must not be null, since the opt calls would throw; MessageItemDynamicFollow checks for
     * null before calling this.
     */
    public MessageItemDynamicFollowFans(JSONObject fans) {
        // user_id wins when present, then id, then 0; e.g. {"id":7} gives 7 and
        // {"user_id":3,"id":7} gives 3.
        user_id = fans.optInt("user_id", fans.optInt("id"));
        screen_name = fans.optString("screen_name");
        avatar = fans.optString("avatar");
        isvip = fans.optInt("isvip");
        dynamicnum = fans.optInt("dynamicnum");
        fansnum = fans.optInt("fansnum");
        isfollow = fans.optInt("isfollow");
        update_time = fans.optString("update_time");
    }

    public int getUser_id() {
        return user_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getDynamicnum() {
        return dynamicnum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
