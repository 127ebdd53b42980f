package com.oblatia.pregnancy.plugin.manager;

import android.content.pm.PackageInfo;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderBaseDAO;

import app.AppContextHolder;

/**
 * 创建对应模块的Dao实例
 */
public class BaseDaoFactory {

    private static String getPackageName() {
        PackageInfo packageInfo = PackageUtil.getPackageInfo2(FrameworkApplication.getApplication());
        return packageInfo.packageName;
    }

    public static BaseDAO createDao() {
        // Each call builds a new ContentProviderBaseDAO keyed by the application's package, so every manager
        // opens the same database name.
        return new ContentProviderBaseDAO(AppContextHolder.getContext(), getPackageName());

    }
}
