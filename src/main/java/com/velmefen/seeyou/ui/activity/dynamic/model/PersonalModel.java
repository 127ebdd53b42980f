package com.velmefen.seeyou.ui.activity.dynamic.model;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.io.Serializable;
import java.util.List;

/**
 * A user's personal page: who they are, their counts, their banner and the tabs of the page.
 * user_type is one of the AccountAction account types.
 */
public class PersonalModel implements Serializable {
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
}
