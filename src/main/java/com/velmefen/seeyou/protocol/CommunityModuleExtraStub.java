/*
 * Answers community-module queries under "CommunityModuleExtraStub" by reading from other
 * singletons. They cover age, pregnancy days, the publish-watermark switch, phone binding, the
 * current main page and user rank. It also adds views to AspectJFixManager's whitelist.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.safe.AspectJFixManager;

import java.util.List;

import app.AppContextHolder;

/**
 * 社区模块的扩展协议接口
 */
@Protocol("CommunityModuleExtraStub")
public class CommunityModuleExtraStub {

    /**
     * 得到注册年龄
     */
    public int getAge() {
        return AgeCalculator.getInstance().getUserAgeYears();
    }

    public void deletePicDraft(List<String> pics, boolean isHalfPublish) {
        if (null != pics && pics.size() > 0) {}
    }

    public void publishPictureIsEdit(List<String> pics) {
        if (null != pics && pics.size() > 0) {}
    }

    public int getPregnancyDays() {
        // Pregnancy days come from the current pregnancy manager held by CalendarDataProvider.
        return CalendarDataProvider.getInstance().getCurrentPregnancyManager().getPregnancyDays();
    }

    /**
     * 是否开启水印
     */
    public boolean isOpenPublishWatermark() {
        // Getter and setter use the same DataSaverPrefs setting over the application context.
        DataSaverPrefs prefs = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        return prefs.isPublishWatermarkSwitch();
    }

    /**
     * 设置开关
     */
    public void setOpenPublishWatermark(boolean isOpen) {
        DataSaverPrefs prefs = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        prefs.setPublishWatermarkSwitch(isOpen);
    }

    public void openSystemNotice(Activity context) {
    }

    /**
     * 判断当前用户是否没有绑定手机号码,在发贴时如果没有绑定手机号码就需要你提示绑定
     */
    public boolean isNeedBindPhone() {
        // The no-argument form negates AccountController.isPhoneBound on the application context,
        // while the Activity overload asks PhoneBindController instead.
        return !AccountController.getInstance().isPhoneBound(AppContextHolder.getContext());
    }

    public boolean isNeedBindPhone(Activity context) {
        return PhoneBindController.getInstance().needPhoneBinding(context);
    }

    /**
     * 获取当前在那个页面
     */
    public int getSeeyouCurrentPosition(){
        // The current position is the last page SeeyouSwitchPageManager recorded.
        return   SeeyouSwitchPageManager.getInstance().getLastPage();
    }

    public int getUserLevel(Context mContext){
       // User level is AccountHelper's user rank for the given context.
       return AccountHelper.getInstance(mContext).getUserRank();
    }


    public void addMuchClickViewWhiteList(View view) {
        // Null views are ignored.
        if (view != null) {
            AspectJFixManager.getInstance().addWhitelistView(view);
        }
    }
}
