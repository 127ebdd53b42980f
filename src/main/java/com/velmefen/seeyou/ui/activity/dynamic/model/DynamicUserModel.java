package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The profile shown on a personal page: the page data of {@link PersonalModel} plus the state
 * of the account seen by the viewer (follow relation, freeze, blacklist) and its news entry.
 */
public class DynamicUserModel extends PersonalModel implements Serializable {
    /** Relation of the viewer to this user; 4 is a mutual follow. */
    public int isfollow;
    /** 1 when this user has put the viewer on the blacklist. */
    public int beenblack;
    public boolean forum_admin;
    public boolean is_on_white_list;
    public boolean is_freeze;
    public boolean is_talent_user;
    /** Whether the works management entry is offered, and where it leads. */
    public boolean news_switch;
    public String news_url;
    /** What the share button shares; null hides the button. */
    public PersonalShareModel shareBody;

    public DynamicUserModel() {
    }

    /** Reads the keys named like the fields; missing keys keep the defaults. */
    public DynamicUserModel(JSONObject json) {
        super(json);
        isfollow = json.optInt("isfollow");
        beenblack = json.optInt("beenblack");
        forum_admin = json.optBoolean("forum_admin");
        is_on_white_list = json.optBoolean("is_on_white_list");
        is_freeze = json.optBoolean("is_freeze");
        is_talent_user = json.optBoolean("is_talent_user");
        news_switch = json.optBoolean("news_switch");
        news_url = json.optString("news_url");
        JSONObject share = json.optJSONObject("shareBody");
        if (share != null) {
            shareBody = JSON.parseObject(share.toString(), PersonalShareModel.class,
                    Feature.SupportNonPublicField);
        }
    }
}
