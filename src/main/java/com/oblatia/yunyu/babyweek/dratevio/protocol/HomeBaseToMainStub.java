/*
 * Contract that home-module code uses to ask the app layer for user, baby, pregnancy, subscription
 * and sharing data. @ProtocolShadow ties it to the name HomeBaseRouterMain. Callers such as
 * BabyDateUtils and BiHelper get an implementation through ProtocolInterpreter.getDefault().create
 * instead of constructing one.
 */
package com.oblatia.yunyu.babyweek.dratevio.protocol;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;
import java.util.Date;

/**
 * Home的底层必须通过这个类来与上层交互
 */
@ProtocolShadow("HomeBaseRouterMain")
public interface HomeBaseToMainStub {
    /**
     * 获取宝宝的性别
     */
    int getBabyGender();

    /**
     * 获取预产期
     */
    Calendar getYuChanQi();

    /**
     * 获取应用名称
     */
    String getAppName();

    /**
     * 获取当前人 id
     */
    long getUserIdReal();


    /**
     * 获取用户 id
     */
    long getUserId(Context context);

    /**
     * 获取孕周和天数
     */
    int[] getPregnancyWeeksAndDays();

    /**
     * 保存订阅开关状态
     */
    void savePregnancySubscribeSwitch(boolean isSubscribe);

    /**
     * 获取订阅开关状态
     */
    boolean getPregnancySubscribeSwitch();

    /**
     * 获取宝宝的日龄描述
     */
    String getBabyDateStr(Date previousDate, Date today);

    /**
     * 获取宝宝的日龄描述，用于孕期首页
     */
    String getBabyDateStr4PregnancyHome(Date toDate, Date todayDate);

    /**
     * 获取宝宝的日龄描述，用于孕期首页
     */
    String getBabyDateStr4PregnancyHome(Calendar toDate, Calendar todayDate);

    /**
     * 获取新浪分享标签
     */
    String getSinaShareTag();

    /**
     * 获取分享小图
     */
    String getShareSmallImg();

    /**
     * Null when no baby is selected; BiHelper.getBabyId turns that case into the string "null".
     */
    @Nullable
    BabyModel getSelectBabyModel();
}
