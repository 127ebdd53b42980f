/*
 * Holds a user's follow status and avatar string; the JSON constructor falls back to 0 and an
 * empty string for missing keys.
 */
package app.follow.model;

import org.json.JSONObject;

public class UserFollowInfo {

    public int followStatus;

    public String avatars;

    public UserFollowInfo() {
    }

    public UserFollowInfo(JSONObject jsonObject) {
        followStatus = jsonObject.optInt("isfollow");
        avatars = jsonObject.optString("avatars");
    }
}
