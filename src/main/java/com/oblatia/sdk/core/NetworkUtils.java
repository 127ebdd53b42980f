/*
 * Reads connectivity and telephony state through Android system services and reduces the active
 * network to one of six int codes. getActiveInfo is the single source for connection checks:
 * isNetworkAvailable, getNetworkType and the names built on them (isWifi, isMobileConnected,
 * getApn) read the same active NetworkInfo, so they agree at the moment of the call. Carrier names
 * come from TelephonyManager and fall back to an empty string. The package-private methods at the
 * end each make one plain system call.
 */
package com.oblatia.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.quavolix.sdk.kernel.R;

import org.aspectj.lang.JoinPoint;

/**
 * Network state. getNetworkType answers 0 (none), 1 (2G), 2 (3G), 3 (4G), 4 (Wi-Fi) or 5 (5G).
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_5G = 5;

    /**
     * Any exception while getting the service or the active network yields null, which callers
     * read as no network.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** True while the app's night look is in use (the skin setting). */
    public static boolean isNightMode(Context context) {
        return com.oblatia.app.common.skin.SkinStateManager.getInstance(context).isNightMode();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false. A network that exists but is still
        // connecting also gives false, since isConnected must hold.
        NetworkInfo info = context == null ? null : getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** True when the phone is online over mobile data (2G to 5G). */
    public static boolean isMobileConnected(Context context) {
        // getNetworkType answers 1, 2, 3 or 5 for every connected network that is not Wi-Fi, so
        // this is true exactly when the phone is connected and not on Wi-Fi.
        int type = getNetworkType(context);
        return type == TYPE_2G || type == TYPE_3G || type == TYPE_4G || type == TYPE_5G;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = context == null ? null : getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Only Wi-Fi is recognised by connection type. Every other connected type, mobile or not,
        // is classified by its subtype below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            // Unlisted subtypes, such as UMTS, HSPA or NETWORK_TYPE_UNKNOWN, all count as 3G. An
            // active LTE subtype gives 3, EDGE gives 1 and an unknown subtype gives 2.
            default:
                return TYPE_3G;
        }
    }

    /** The access network as a getNetworkType code. */
    public static int getApn(Context context) {
        return getNetworkType(context);
    }

    public static String getCarrierName(Context context) {
        try {
            // This is the operator name of the network the phone is registered on, which can
            // differ from the SIM's name when roaming. A missing service or any exception gives
            // "".
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : manager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        return getCarrierName(context);
    }

    public static String getSimOperatorName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : manager.getSimOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static void showNetworkErrorTips(Context context) {
        // Toast.makeText requires a thread with a Looper, such as the main thread.
        Toast.makeText(context, R.string.kernel_NetWorkStatusUtils_string_1, Toast.LENGTH_SHORT).show();
    }

    /** Opens the system's wireless and network settings (a new task, as context may be the app's). */
    public static void openNetworkSettings(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Plain bodies of the advised getSystemService and TelephonyManager calls that the
     * DeviceInfoString and TelephonyManager closures run. The joinPoint parameters are not read.
     */
    static Object getServiceForNetworkInfo(Context context, String name, JoinPoint joinPoint) {
        // Each getService method below makes the same lookup and differs only in name. The context
        // must be non-null, as nothing here checks it.
        return context.getSystemService(name);
    }

    static Object getServiceForWifiInfo(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object getServiceForOperatorName(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object getServiceForProxyInfo(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object getServiceForMobileData(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object getServiceForConnectionState(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object getServiceForNetworkType(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * These read one TelephonyManager value each, with no fallback. The manager must be non-null,
     * and any permission the call needs must be held.
     */
    static int getCallStateValue(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getCallState();
    }

    static int getNetworkTypeValue(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getNetworkType();
    }

    static int getSimStateValue(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getSimState();
    }

    static int getDataStateValue(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getDataState();
    }

    static Object contextStringCallAroundBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object contextStringGetAroundBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object contextStringPropAroundBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    static Object contextStringQueryAroundBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Returns the registered network's operator name as getCarrierName does, but with no null
     * check and no exception handling.
     */
    static String telephonyCallAroundBody(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getNetworkOperatorName();
    }

    static int telephonyWrapAroundBody(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getNetworkType();
    }
}
