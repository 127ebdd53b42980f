package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's personal page: who they are, their counts, their banner and the tabs of the page.
 * user_type is one of the AccountAction account types.
 */
public class PersonalModel extends BasePersonalUserModel implements Serializable {
    /** The user's id; 0 when the requested user does not exist. */
    public int id;
    public int user_type;
    public String screen_name;
    public String avatars;
    public String reason;
    public boolean vip_type_blue;
    public boolean vip_type_yellow;
    public int fans;
    public int follows;
    public int total_view;
    public int total_favorite;
    public String banner;
    /** 1 while a newly uploaded banner is under review. */
    public int banner_state;
    public List<PersonalTabModel> tabs;
    /** Page a certified account links to; empty when there is none. */
    public String certified_home_page_uri;

    public PersonalModel() {
    }

    /** Reads the keys named like the fields; missing keys keep the defaults. */
    public PersonalModel(JSONObject json) {
        id = json.optInt("id");
        user_type = json.optInt("user_type");
        screen_name = json.optString("screen_name");
        avatars = json.optString("avatars");
        reason = json.optString("reason");
        vip_type_blue = json.optBoolean("vip_type_blue");
        vip_type_yellow = json.optBoolean("vip_type_yellow");
        fans = json.optInt("fans");
        follows = json.optInt("follows");
        total_view = json.optInt("total_view");
        total_favorite = json.optInt("total_favorite");
        banner = json.optString("banner");
        banner_state = json.optInt("banner_state");
        certified_home_page_uri = json.optString("certified_home_page_uri");
        JSONArray tabArray = json.optJSONArray("tabs");
        if (tabArray != null) {
            tabs = new ArrayList<>();
            for (int i = 0; i < tabArray.length(); i++) {
                JSONObject item = tabArray.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                PersonalTabModel tab = new PersonalTabModel();
                tab.id = item.optInt("id");
                tab.type = item.optInt("type");
                tab.name = item.optString("name");
                tab.url = item.optString("url");
                tabs.add(tab);
            }
        }
    }

    @Override
    public String getAvatar() {
        return avatars;
    }

    @Override
    public String getScreenName() {
        return screen_name;
    }
}
