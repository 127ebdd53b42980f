/*
 * Reduces the package name to a coarse type code. It keeps its own cached copy of the name,
 * separate from the caches of the other resolvers, and tests a short if-chain of AppPackageChecker
 * constants.
 */
package com.oblatia.framework.common;

import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

/**
 * App 类型
 * 
 * 
 */
@Deprecated
public class AppTypeResolver {

    /**
     * Only two type values exist. Both Dratevio packages give 1; Seeyou, Youzijie, any other package
     * and a missing context give 0.
     */
    private static final int SEEYOU_TYPE = 0;

    private static final int DRATEVIO_TYPE = 1;

    /**
     * Has the same value as DRATEVIO_TYPE, so callers cannot tell the two Dratevio packages apart.
     */
    private static final int DRATEVIO_OBLATIA_TYPE = 1;

    private static final int DEFAULT_TYPE = 0;

    private static String cachedPackageName;

    public static int getAppType() {
        if (AppContextHolder.getContext() == null) {
            return DEFAULT_TYPE;
        }
        // Filled once from the context and reused on later calls.
        if (StringUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = PackageUtil.getPackageInfo2(AppContextHolder.getContext()).packageName;
        }
        if (cachedPackageName.equals(AppPackageChecker.SEEYOU_PACKAGE)) {
            return SEEYOU_TYPE;
        } else if (cachedPackageName.equals(AppPackageChecker.DRATEVIO_VELMEFEN_PACKAGE)) {
            return DRATEVIO_TYPE;
        } else if (cachedPackageName.equals(AppPackageChecker.DRATEVIO_PACKAGE)) {
            return DRATEVIO_OBLATIA_TYPE;
        } else if (cachedPackageName.equals(AppPackageChecker.YOUZIJIE_PACKAGE)) {
            // Youzijie is given the Seeyou type rather than a type of its own.
            return SEEYOU_TYPE;
        }
        return 0;
    }
}
