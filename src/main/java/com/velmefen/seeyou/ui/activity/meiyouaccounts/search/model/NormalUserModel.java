/*
 * Plain public-field holder for a user's id, name, avatar, user type, follower count, VIP flags
 * and follow relation, with no behaviour of its own.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

public class NormalUserModel {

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

}
