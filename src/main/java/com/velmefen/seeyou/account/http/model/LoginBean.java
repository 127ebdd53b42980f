/*
 * Plain data holder for a login result: every field is public and mutable, and `hasBindings` is
 * the only logic. The integer account-type constants run 0 through 5, plus 9 for a user who has
 * not logged in. `LOGIN_TYPE` has source retention, so it marks values only for source-level
 * checks and is dropped after compilation.
 */
package com.velmefen.seeyou.account.http.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录模型数据
 *
 */
public class LoginBean {

    /**
     * 旧版本
     */
    @Deprecated
    public int oldVersion;

    // 账号类型--start
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGIN_TYPE {
    }

    /**
     * 普通帐号
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 手机帐号
     */
    public static final int TYPE_PHONE = 1;
    /**
     * 邮箱帐号
     */
    public static final int TYPE_EMAIL = 2;
    /**
     * 微信帐号
     */
    public static final int TYPE_WECHAT = 3;
    /**
     * QQ帐号
     */
    public static final int TYPE_QQ = 4;
    /**
     * 新浪微博帐号
     */
    public static final int TYPE_SINA = 5;
    /**
     * 非登陆用户
     */
    public static final int TYPE_VIRTUAL = 9;
    // 帐号类型--end

    public long userId;
    public String token;
    public String sessionKey;
    public int loginState;
    public String nickname;  // 用户昵称

    public String email;
    /**
     * 登录方式
     */
    public int loginFlag;
    /**
     * 电话号码
     */
    public String phone;
    /**
     * 设备标识
     */
    public String deviceId;
    /**
     * 地区码
     */
    public int regionCode;

    /**
     * 语言
     */
    public String language;

    /**
     * 地区
     */
    public String region;


    public String avatarUrl;  
    public int gender; // 性别
    public int age;    // 年龄
    public String password; // 设置的密码。

    /**
     * 等级
     */
    public int level;
    public double score;  // 积分
    
    public int source;

    public boolean newUser; //用户是否刚注册成功
    public boolean verified; // 是否已经通过验证
    /**
     * Starts at zero on every new instance; other fields keep Java defaults (0, false, null) until
     * assigned.
     */
    public int retryCount = 0;
    public int expiresIn;

    public boolean bindPhone; //是否绑定手机号

    /**
     * 绑定数量
     */
    public int bindCount;

    public int errorCode;
    public String message;

    /**
     * Counts of zero or below mean no bindings. For example, bindCount 0 gives false and bindCount
     * 2 gives true.
     */
    public boolean hasBindings() {
        return bindCount > 0;
    }
}
