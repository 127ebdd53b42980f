/*
 * Serves the YbbPregnancyTool2Seeyou protocol with the user id, login state, baby birthday and the
 * content provider authority. User values are read at call time from UserController and
 * DataSaverPrefs using the application context, so they match what the home-side protocol returns
 * for the same getters.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.contentprovider.SeeyouContentProvider;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.summer.Protocol;

import java.util.Calendar;

import app.AppContextHolder;

@Protocol("YbbPregnancyTool2Seeyou")
public class YbbPregnancyTool2SeeyouImp {

    public long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * 全局查询模组功能
     * @param searchEdit   搜索内容
     * @param modelNameIndex 模块名称
     * @param searchfrom 查询层次
     * @param searchEditLayout
     */
    public void enterGlobalSearch(Activity activity,String searchEdit, int modelNameIndex, int searchfrom, View searchEditLayout){
    }



    /**
     * 全局查询，无层级
     * @param from
     * @param keyword
     */
    public void enterGlobalSearchForKeyWord(Activity activity,String keyword, int from, int iSearchCategory){
    }

    public String getDatabaseAuthority(){
        // Returns SeeyouContentProvider's authority constant, the authority part of content URIs
        // for that provider.
        return SeeyouContentProvider.SEEYOU_AUTHORITY;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogined(){
        return UserController.getInstance().isLoggedIn(AppContextHolder.getContext());
    }

    public Calendar getBabyBirthday() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayCalendar();
    }




}
