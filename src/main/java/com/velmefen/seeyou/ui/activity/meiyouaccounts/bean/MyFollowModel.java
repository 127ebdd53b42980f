package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An account the user follows, as the follow list and the follow results send it.
 */
public class MyFollowModel implements Serializable {
    public long follower_user_id;
    public String follower_avatar;
    public String screen_name;
    /** The account's latest title. */
    public String title;
    /** When the account last posted. */
    public String fuid_update_at;
    public int unread_count;
    /** Relation to the current user, as the server sends it. */
    public int isfollow;
    public int isvip;
    public int is_mp_vip;
    /** The account kind, an AccountAction ordinal. */
    public int user_type;

    public MyFollowModel() {
    }

    /** Reads the keys of a JSON object; text that is not one leaves the defaults. */
    public MyFollowModel(String json) {
        try {
            JSONObject object = new JSONObject(json);
            follower_user_id = object.optLong("follower_user_id");
            follower_avatar = object.optString("follower_avatar");
            screen_name = object.optString("screen_name");
            title = object.optString("title");
            fuid_update_at = object.optString("fuid_update_at");
            unread_count = object.optInt("unread_count");
            isfollow = object.optInt("isfollow");
            isvip = object.optInt("isvip");
            is_mp_vip = object.optInt("is_mp_vip");
            user_type = object.optInt("user_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFollower_user_id() {
        return follower_user_id;
    }

    public String getFollower_avatar() {
        return follower_avatar;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getTitle() {
        return title;
    }

    public String getFuid_update_at() {
        return fuid_update_at;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
