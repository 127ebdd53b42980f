package com.velmefen.seeyou.ui.activity.user.retrieve;

import org.json.JSONObject;

/**
 * One account found for this device or for a nickname. type and loginType use the same codes:
 * 1 QQ, 2 Weibo, 3 email, 4 phone, 5 WeChat. countdown is the wait in seconds before the next
 * nickname search, 0 when the server sets none.
 */
public class LocalAccountItem {
    public int type;
    public int loginType;
    public String accountName;
    public String nickname;
    public int countdown;

    public LocalAccountItem(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optInt("type", json.optInt("login_type", -1));
        loginType = json.optInt("login_type", type);
        accountName = json.optString("account", json.optString("account_name", ""));
        nickname = json.optString("nickname", json.optString("screen_name", ""));
        countdown = json.optInt("countdown", 0);
    }
}
