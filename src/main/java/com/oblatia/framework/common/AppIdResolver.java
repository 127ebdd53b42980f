/*
 * Finds the running app's numeric id. It reads the package name of the context in
 * AppContextHolder, keeps it in a static cache, and compares it with the package constants of
 * AppPackageChecker. A match returns the paired string constant below, parsed with
 * StringUtils.toInt. A package not in the chain is passed to the IFramework implementation that
 * ProtocolInterpreter provides. Without a context, or if that lookup throws, the result is 0.
 */
package com.oblatia.framework.common;

import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

/**
 * App 类型、APPid
 * 
 * 
 */
public class AppIdResolver {

//	---------------------------------------- 以下是包名和id对应关系 begin -----------------------------------------------------------------------

	public static final String SEEYOU_APP_ID = "1"; // com.velmefen.seeyou

	/**
	 * Ids are kept as strings and parsed on every return. They do not follow declaration order:
	 * MENSTRUAL_APP_ID is 17, placed between 25 and 26.
	 */
	public static final String DRATEVIO_VELMEFEN_APP_ID = "2"; // com.velmefen.dratevio

	public static final String DRATEVIO_APP_ID = "8"; // com.oblatia.dratevio

	public static final String BABY_APP_ID = "5"; // com.velmefen.baby

	public static final String YOUZIJIE_APP_ID = "7"; // com.oblatia.youzijie

	public static final String FANHUAN_APP_ID = "19"; // com.fanhuan

	public static final String SHEEP_APP_ID = "23"; // com.oblatia.sheep

	public static final String FANCASH_APP_ID = "24"; //com.lgfz.fancash

	public static final String SEEYOUBABY_APP_ID = "25"; // com.oblatia.seeyoubaby

	public static final String MENSTRUAL_APP_ID = "17"; // com.menstrual.menstrualcycle

	public static final String YANJIUYUAN_APP_ID = "26"; // com.oblatia.yanjiuyuan

	public static final String DOCTOR_APP_ID = "27"; // com.oblatia.doctor

	public static final String QUAVOLIX_INTL_APP_ID = "29"; //com.quavolix.intl

	public static final String QUAVOLIX_INTLLITE_APP_ID = "34"; //com.quavolix.intllite

//	---------------------------------------- 以下是包名和id对应关系 end -----------------------------------------------------------------------

	private static String cachedPackageName;

	/**
	 * 获取appId
	 */
	public static int getAppId2(){
        // With no context there is no package to read, so 0 comes back, the same value used when
        // the fallback fails.
        if (AppContextHolder.getContext() == null) {
            return 0;
        }
        // The package name is read only once per process and then reused. An empty value is read
        // again on the next call.
        if (StringUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = PackageUtil.getPackageInfo2(AppContextHolder.getContext()).packageName;
        }
        // Each package constant matches at most one branch. For example, "com.oblatia.dratevio"
        // matches DRATEVIO_PACKAGE, takes DRATEVIO_APP_ID "8" and returns 8.
        if (cachedPackageName.equals(AppPackageChecker.SEEYOU_PACKAGE)) {
            return StringUtils.toInt(SEEYOU_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.DRATEVIO_VELMEFEN_PACKAGE)) {
            return StringUtils.toInt(DRATEVIO_VELMEFEN_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.DRATEVIO_PACKAGE)) {
            return StringUtils.toInt(DRATEVIO_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.YOUZIJIE_PACKAGE)) {
            return StringUtils.toInt(YOUZIJIE_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.BABY_PACKAGE)) {
            return StringUtils.toInt(BABY_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.FANHUAN_PACKAGE)) {
            return StringUtils.toInt(FANHUAN_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.SHEEP_PACKAGE)) {
            return StringUtils.toInt(SHEEP_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.FANCASH_PACKAGE)) {
            return StringUtils.toInt(FANCASH_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.SEEYOUBABY_PACKAGE)) {
            return StringUtils.toInt(SEEYOUBABY_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.MENSTRUAL_PACKAGE)) {
            return StringUtils.toInt(MENSTRUAL_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.YANJIUYUAN_PACKAGE)) {
            return StringUtils.toInt(YANJIUYUAN_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.DOCTOR_PACKAGE)) {
            return StringUtils.toInt(DOCTOR_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.QUAVOLIX_INTL_PACKAGE)) {
            return StringUtils.toInt(QUAVOLIX_INTL_APP_ID);
        }else if (cachedPackageName.equals(AppPackageChecker.QUAVOLIX_INTLLITE_PACKAGE)) {
            return StringUtils.toInt(QUAVOLIX_INTLLITE_APP_ID);
        } else {
            try {
                // Any package not listed above, JIE_PACKAGE included, gets its id from the
                // IFramework implementation instead of a constant.
                return ProtocolInterpreter.getDefault().create(IFramework.class).getAppId();
            } catch (Exception e){
                // The failure is only printed; control falls through to the final return of 0.
                e.printStackTrace();
            }
        }
        return 0;
    }

}
