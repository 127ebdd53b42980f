/*
 * Serializable data for one user row in the account search list. It has the same author fields as
 * NormalUserModel, plus a footer flag, category and group-position data, and a helper that toggles
 * the follow status.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;

public class SearchUserModel implements Serializable {
    public static final int STATUS_FOLLOW = 1;
    public static final int STATUS_UNFOLLOW = 0;
    /**
     * 作者id
     */
    public long user_id;
    /**
     * 作者名字
     */
    public String user_name;
    /**
     * 作者头像
     */
    public String avatar;
    /**
     * 用户类型
     */
    public int user_type;
    /**
     * 粉丝数
     */
    public int fans_count;
    /**
     * 是否是VIP
     */
    public int isvip;
    /**
     * 关注状态
     */
    public int relation;
    /**
     * 是否是美阅号
     */
    public boolean is_mp_vip;
    /**
     * 是否为底部项
     */
    public boolean isFooter;

    /**
     * 板块ID
     */
    public int categoryId;
    /**
     * 板块名
     */
    public String categoryName;
    /**
     * 板块排序
     */
    public int sort;

    /**
     * 更改关注的状态
     */
    public int switchStatus(int oldstatus) {
        // Returns the flipped follow status and leaves relation unchanged: 0 (STATUS_UNFOLLOW)
        // gives 1, and 1 (STATUS_FOLLOW) gives 0. Any other input, for example 2, falls through
        // and gives 3.
        int status = 3;
        if (oldstatus == 0) {
            status = 1;
        } else if (oldstatus == 1) {
            status = 0;
        }
        return status;
    }

    /**
     * 分组位置
     */
    public int categoryGroupPosition;



}
