/*
 * Serializable flat record of one dynamic post's detail, held in public fields with no logic.
 * Collect and praise states are ints rather than booleans, and unset ints read as zero while
 * references read as null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.model;

import java.io.Serializable;

public class DynamicDetailInfo implements Serializable {
    public int id;
    public int type;
    public int praise_num;
    public long user_id;
    public int comment_num;
    public String content;
    public String created_time;
    public String screen_name;
    public String[] images;
    public int is_collect;
    public int is_praise;
    public String avatar;
    public String tool_url;
    public String words;
    public String redirect_url;
    public int user_status;
    public String chapter_title;
    public int original_id;
    public String publisher;
    public boolean allow_operate;//是否可以操作  举报 删除 (true：操作举报+删除 false：只操作举报)

    //举报用的三个字段
    public String share_url;
    public int user_type;
    public int isvip;


}
