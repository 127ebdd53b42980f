/*
 * Builds database access objects for the calendar: createBaseDao passes the application context
 * and the package name, read from the application's PackageInfo on each call, to a new
 * ContentProviderBaseDAO.
 */
package com.quavolix.calendar.mananger;

import android.content.pm.PackageInfo;

import app.AppContextHolder;

import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderBaseDAO;

public class CalendarDaoProvider {

    private static String getPackageName() {
        PackageInfo mPackageInfo = PackageUtil.getPackageInfo2(AppContextHolder.getApplication());
        return mPackageInfo.packageName;
    }


    public static BaseDAO createBaseDao() {
        return new ContentProviderBaseDAO(AppContextHolder.getContext(), getPackageName());
    }

}
