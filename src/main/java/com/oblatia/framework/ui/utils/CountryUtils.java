/*
 * Resolves country codes from several sources: the system locale, the SIM card, a stored
 * registration value, an in-memory IP value and a stored sale value. getCountry2 returns the first
 * non-empty one of IP, registration and system country. System and SIM values are computed lazily
 * on first request and kept in static fields. The SIM lookup sends both the telephony service
 * fetch and the ISO read through AspectjUtil advice, using join points built from static parts
 * that the static initializer prepares before any lookup.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.AppContextHolder;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Locale;

/**
 * 获取国家区域工具类
 */
public class CountryUtils {
    /**
     * Stays null if initSystemCountry throws before assigning, so the next getSystemCountry call
     * retries; an empty result is kept and not retried.
     */
    private static String systemCountry;
    /**
     * Null when the lookup failed or returned null, so each getSimCountry call tries again.
     */
    private static String simCountry;
    private static String regCountry;//注册时的地区
    private static String ipCountry;//ip地址的地区
    private static final String TAG = "CountryUtils";
    /**
     * Set once by initStaticParts and reused for every join point made in initSimCountry.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart;
    private static JoinPoint.StaticPart getSimCountryIsoStaticPart;

    static {
        // Runs at class load, so the static parts exist before initSimCountry builds join points
        // from them.
        initStaticParts();
    }

    // 连接点静态信息，供 AspectjUtil 拦截系统服务与设备信息调用
    private static void initStaticParts() {
        Factory factory = new Factory("CountryUtils.java", CountryUtils.class);
        // Describes a call to Context.getSystemService taking one String and returning Object.
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 94);
        // Describes a call to TelephonyManager.getSimCountryIso taking no arguments and returning
        // String.
        getSimCountryIsoStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSimCountryIso", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 95);
    }

    /**
     * 系统地区
     */
    public static String getSystemCountry() {
        if (systemCountry == null) {
            initSystemCountry();
        }
        return systemCountry;
    }

    /**
     * SIM卡所属国家
     */
    public static String getSimCountry() {
        if (simCountry == null) {
            initSimCountry();
        }
        return simCountry;
    }

    /**
     * 获取地址：依次取ip地区、注册地区、系统地区
     */
    public static String getCountry2() {
        // Example: ipCountry null, stored registration value empty per StringUtils.isNull, so the
        // system locale country is returned. Any exception is logged and "" is returned.
        try {
            if (!StringUtils.isNull(ipCountry)) {
                return ipCountry;
            }
            // Local shadows the field; getRegCountry reads storage only while the field is null.
            String regCountry = getRegCountry();
            if (!StringUtils.isNull(regCountry)) {
                return regCountry;
            }
            return getSystemCountry();

        } catch (Exception e) {
            e.printStackTrace();
            com.oblatia.sdk.core.Logger2.error(TAG, "getCountry 异常：" + e.getMessage());
        }
        return "";
    }

    private static final String SALE_COUNTRY_KEY = "sale_country";
    private static final String IP_COUNTRY_KEY = "ip_country";
    private static final String REG_COUNTRY_KEY = "reg_country";

    private static void initSystemCountry() {
        try {
            Locale locale;
            // Reads the system-wide Resources configuration, not the app's, and uses
            // Locale.getDefault when its locale list is empty.
            LocaleListCompat localeList =
                    ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (localeList.size() > 0) {
                locale = localeList.get(0);
            } else {
                locale = Locale.getDefault();
            }
            systemCountry = locale.getCountry();
            // Falls back to the default locale's country when the first locale has none.
            if (StringUtils.isNull(systemCountry)) {
                com.oblatia.sdk.core.Logger2.info(TAG, "initSystemCountry mSystemCountry 为空，取Locale.getDefault().getCountry()");
                systemCountry = Locale.getDefault().getCountry();
                com.oblatia.sdk.core.Logger2.info(TAG, "initSystemCountry mSystemCountry：" + systemCountry);
            } else {
                com.oblatia.sdk.core.Logger2.info(TAG, "initSystemCountry mSystemCountry：" + systemCountry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the real SIM ISO read; the join point argument is not used here.
     */
    static final String getSimCountryIsoBody(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getSimCountryIso();
    }

    /**
     * Performs the real service fetch; the join point argument is not used here.
     */
    static final Object getSystemServiceBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private static void initSimCountry() {
        try {
            try {
                Context context = AppContextHolder.getContext();
                // Join point with no "this", the context as target and the telephony service name
                // as its argument.
                JoinPoint serviceJoinPoint = Factory.makeJP(getSystemServiceStaticPart, null, context, Context.TELEPHONY_SERVICE);
                AspectjUtil serviceAspect = AspectjUtil.aspectOf();
                Object[] serviceState = {context, Context.TELEPHONY_SERVICE, serviceJoinPoint};
                // The location advice yields the service, which is cast to TelephonyManager; an
                // exception here skips the SIM read and leaves simCountry unchanged.
                TelephonyManager telephonyManager = (TelephonyManager) serviceAspect.location(
                        new CountryUtilsSystemServiceClosure(serviceState).linkClosureAndJoinPoint(16));
                JoinPoint simJoinPoint = Factory.makeJP(getSimCountryIsoStaticPart, null, telephonyManager);
                AspectjUtil simAspect = AspectjUtil.aspectOf();
                Object[] simState = {telephonyManager, simJoinPoint};
                simCountry = (String) simAspect.handleGlobalGetDeviceInfo(
                        new CountryUtilsSimCountryClosure(simState).linkClosureAndJoinPoint(16));
                // Uppercased so "us" is stored as "US".
                if (simCountry != null) {
                    simCountry = simCountry.toUpperCase();
                    com.oblatia.sdk.core.Logger2.info(TAG, "initSimCountry mSimCountry：" + simCountry);
                } else {
                    com.oblatia.sdk.core.Logger2.info(TAG, "initSimCountry mSimCountry：空");
                }
            } catch (Exception e) {
                // Exceptions are only printed, leaving simCountry null for a later retry.
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Non-Exception throwables such as Errors are rethrown unchanged without a throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 获取渠道地址
     */
    public static String getSaleCountry(Context context) {
        // Not cached; storage is read on every call.
        return FileStorage.getString(SALE_COUNTRY_KEY, context);
    }

    /**
     * 将地址保存到渠道地址
     */
    public static void setSaleCountry(Context context, String saleAddress) {
        // Concatenating with "" stores a null argument as the text "null".
        FileStorage.saveString(SALE_COUNTRY_KEY, "" + saleAddress, context);
    }

    /**
     * 获取注册时地址，首次读取后缓存在内存中
     */
    public static String getRegCountry() {
        if (regCountry == null) {
            // Cached after the first read; a null from storage leads to another read next time.
            regCountry = FileStorage.getString(REG_COUNTRY_KEY, AppContextHolder.getContext());
        }
        return regCountry;
    }

    /**
     * 将注册时地址保存到FileStorage
     */
    public static void setRegCountry(String country) {
        // Updates the cache first so getRegCountry returns the new value without reading storage.
        regCountry = country;
        FileStorage.saveString(REG_COUNTRY_KEY, regCountry, AppContextHolder.getContext());
    }

    @Deprecated
    public static void setIpCountry(String countryCode) {
        // Kept only in memory, so it is lost when the process restarts.
        ipCountry = countryCode;
    }

    // 将受检异常原样抛出，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown; the RuntimeException
        // return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
