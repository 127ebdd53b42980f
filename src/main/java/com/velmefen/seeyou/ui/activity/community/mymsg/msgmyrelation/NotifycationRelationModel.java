package com.velmefen.seeyou.ui.activity.community.mymsg.msgmyrelation;

import java.io.Serializable;

/**
 * An old "new follower" message: the notice (title, content, update_time) and the follower
 * (user_id, screen_name, avatar, counts, whether followed back, where they came from).
 */
public class NotifycationRelationModel implements Serializable {
    public int updates;
    public String update_time;
    public String title;
    public String content;
    public String update_time_fans;
    public long user_id;
    public String screen_name;
    public String avatar;
    public int source;
    public int fansnum;
    public int dynamicnum;
    public int isfollow;
    public String comefrom;
}
