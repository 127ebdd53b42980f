/*
 * Shared constants: the content-provider authority, read from the app's own package name when the
 * class loads, and database version 21.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.util.PackageUtil;

public class MiddleWareContant {
    public static String PREGNANCY_AUTHORITY = PackageUtil.getPackageInfo2(FrameworkApplication.getApplication()).packageName;
    public static int SQL_VERSION = 21;
}
