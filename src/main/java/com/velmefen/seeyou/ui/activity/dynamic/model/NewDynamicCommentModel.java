package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

/**
 * A comment of a dynamic as the detail API returns it; DynamicCommentModel is built from it.
 */
public class NewDynamicCommentModel implements Serializable {
    public int id;
    public int dynamic_id;
    public int parent_id;
    public long userid;
    public String screen_name;
    public long to_userid;
    public String to_screen_name;
    public String content;
    public String created_time;
    public String avatar;
    public int user_status;
}
