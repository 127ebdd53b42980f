package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model;

import java.io.Serializable;

/**
 * 每日推荐关注 数据模型
 */
public class DailyRecommendModel implements Serializable{
    public long user_id;//用户ID
    public String uri;//协议uri
    public String user_name;//用户名称
    public String avatar;//用户头像
    public String description;//用户简介
    public int user_type;//用户类型
    /**
     * isvip and isfollow are int flags while is_mp_vip is a boolean, so compare each in its own
     * type.
     */
    public int isvip;//是否VIP
    public boolean is_mp_vip;
    public String avatars;
    public int isfollow;//是否已经关注该用户
    public int fans;//粉丝
}
