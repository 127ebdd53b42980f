/*
 * Holds a third-party account parsed from JSON, turns it into a Token and maps source names to
 * type codes.
 */
package com.velmefen.seeyou.ui.activity.my.binding.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserBo implements Serializable {

    /** 邮箱 */
    public final static String EMAIL = "email";
    /** 手机 */
    public final static String PHONE = "phone";
    /** qq */
    public final static String QQ = "qq";
    /** 新浪微博 */
    public final static String SINA = "sina";
    /** 微信 */
    public final static String WEIXIN = "wechat";
    /** 淘宝 */
    public final static String TAOBAO = "taobao";
    /** google */
    public final static String GOOGLE = "google";
    /** Facebook */
    public final static String FACEBOOK = "facebook";

    /**
     * fastjson fills these by field name in transToken; other JSON keys are ignored.
     */
    public String id;
    public String expires;
    public String token;
    public String nickname;

    /**
     * SOURCE retention makes this a marker on the type parameter with no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }



    /**
     * 是否三方账户
     */
    public static boolean isThird(String source) {
        // source must be non-null; taobao, google and facebook count as not third-party here.
        return source.equals("qq") || source.equals("sina") || source.equals("wechat");
    }

    /**
     * 获取三方类型
     */
    public static int getTokenType(String source) {
        // For example wechat gives 2, qq 4 and sina 1, and any other string, including email or
        // phone, gives 0.
        if (source.equals("wechat")) {
            return 2;
        } else if (source.equals("qq")) {
            return 4;
        } else if (source.equals("sina")) {
            return 1;
        }
        return 0;
    }

    public static Token transToken(JSONObject obj, @Type int type) {
        UserBo userBo = JSON.parseObject(obj.toString(), UserBo.class);

        return new Token(type, userBo.id, userBo.token, userBo.nickname, userBo.expires);
    }
}
