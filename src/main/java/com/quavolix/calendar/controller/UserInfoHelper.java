/*
 * Static and instance accessors that read user ids, token state and the nickname from the
 * BizHelper and AnnaSupport singletons; the results come only from those singletons, whatever
 * Context is passed.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.biz.BizHelper;

import app.AppContextHolder;

public class UserInfoHelper {

    private static UserInfoHelper instance;

    public static UserInfoHelper getInstance() {
        // Created lazily without locking; all the values shown are held by the other singletons.
        if (instance == null) {
            instance = new UserInfoHelper();
        }

        return instance;
    }

    public static long getUserId(Context context){
        // Returns BizHelper's getLoginTime value, and DataSaverHelper uses this number as its
        // per-user key suffix.
        return BizHelper.getInstance11().getLoginTime();

    }


    public static long getVirtualUserId2(Context context) {
        return BizHelper.getInstance11().getVirtualUserId();
    }

    public long getRealUserId2(Context context) {
        return BizHelper.getInstance11().getRealUserId();
    }

    public String getUserCircleNickName2() {
        return AnnaSupport.getInstance().getUserCircleNickName(
                AppContextHolder.getContext());
    }

    public boolean isVirtualUser(Context context){

        return BizHelper.getInstance11().hasRealToken();
    }


}
