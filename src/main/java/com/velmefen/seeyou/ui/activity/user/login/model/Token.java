/*
 * A serializable record of a third-party login, stored as JSON under a key built from the latest
 * timestamp and the platform type. Static helpers map the platform constants to the name strings
 * used for platform and user type, and save and clear write and blank the stored entry.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.io.SerializableStore;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录信息
 */
public class Token implements Serializable {

    private static final long serialVersionUID = 6941941815596512584L;

    /**
     * A source-only marker for int parameters that hold one of the platform constants below; it
     * declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * The gender values form a separate group from the platform types, so GENDER_MAN and WEIBO
     * both equal 1.
     */
    public static final int GENDER_WOMEN = 0;
    public static final int GENDER_MAN = 1;
    public static final int WEIBO = 1;
    public static final int WEIXIN = 2;
    public static final int GOOGLE = 3;
    public static final int QQ = 4;
    public static final int FACEBOOK = 5;

    public int type;
    public String token = "";
    public String name = "";
    public String uid = "";
    public String expires = "";
    public String gender = "0";
    public String unionid = "";

    public Token() {
    }

    /**
     * Only WEIBO, QQ and WEIXIN have names; GOOGLE, FACEBOOK and any other value return an empty
     * string.
     */
    public static String getPlatform(int type) {
        String platform = "";
        switch (type) {
            case WEIBO:
                platform = "SinaWeibo";
                break;
            case QQ:
                platform = "QQ";
                break;
            case WEIXIN:
                platform = "wechat";
                break;
        }
        return platform;
    }

    /**
     * Unlike getPlatform, every value gets a name here: unknown types, including 0, fall back to
     * "wechat".
     */
    public static String getUserType(int type) {
        String userType = "";
        switch (type) {
            case WEIBO:
                userType = "sina";
                break;
            case QQ:
                userType = "qq";
                break;
            case WEIXIN:
                userType = "wechat";
                break;
            case GOOGLE:
                userType = "google";
                break;
            case FACEBOOK:
                userType = "facebook";
                break;
            default:
                // 取不到值时默认为 wechat
                userType = "wechat";
                break;
        }
        return userType;
    }

    public Token(@TYPE int type, String uid, String token, String name, String expires) {
        this.type = type;
        this.token = token;
        this.name = name;
        this.uid = uid;
        this.expires = expires;
    }

    /**
     * Blanks the entry that save writes by storing an empty string under the same key, so it only
     * reaches that entry while getLatestTimestamp and type are unchanged.
     */
    public void clear(Context context) {
        SerializableStore.putString3(context, "", "token" + UserController.getInstance().getLatestTimestamp(context) + type);
        // 删除旧的存储数据
        context.getSharedPreferences("saver", 0).edit().remove("s" + type).apply();
    }

    /**
     * Only uid counts: a token that has a name and a token but an empty uid reports no data.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(uid);
    }

    /**
     * The key is "token" + latest timestamp + type, e.g. timestamp 42 with WEIXIN gives
     * "token422".
     */
    public void save(Context context) {
        SerializableStore.putString3(context, JSON.toJSONString(this), "token" + UserController.getInstance().getLatestTimestamp(context) + type);
    }

    /**
     * 原始用户实体，使用Token.class
     */
    @Deprecated
    public static class TokenOld implements Serializable {
        public String access_token;
        public String gender;
        public String name;
        public String uid;
        public String expires_in;
        public String unionid;
    }

}
