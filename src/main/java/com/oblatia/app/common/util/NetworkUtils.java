/*
 * Answers network questions through Android system services. The Wi-Fi check asks
 * ConnectivityManager for the active network's type, and the mobile check maps TelephonyManager
 * network-type codes to true or false. The package-level helpers forward straight to
 * TelephonyManager.getNetworkType and Context.getSystemService, and their JoinPoint argument does
 * not change the result.
 */
package com.oblatia.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;

/**
 * 网络工具类
 * 
 */
@Deprecated
public class NetworkUtils {

	public static String getEmptyString(Context context)
	{
		return "";
	}
	/**
	 * Returns true only for the listed UMTS, EVDO, HSxPA, LTE and eHRPD codes.
	 * NETWORK_TYPE_UNKNOWN and any code not listed, such as GPRS or EDGE, fall through to false.
	 */
	private static boolean isMobileNetwork(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (manager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_UMTS :
			case TelephonyManager.NETWORK_TYPE_EVDO_0 :
			case TelephonyManager.NETWORK_TYPE_EVDO_A :
			case TelephonyManager.NETWORK_TYPE_HSDPA :
			case TelephonyManager.NETWORK_TYPE_HSUPA :
			case TelephonyManager.NETWORK_TYPE_HSPA :
			case TelephonyManager.NETWORK_TYPE_EVDO_B :
			case TelephonyManager.NETWORK_TYPE_LTE :
			case TelephonyManager.NETWORK_TYPE_EHRPD :
			case TelephonyManager.NETWORK_TYPE_HSPAP :
				return true;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN :
				return false;
		}
		return false;
	}

	/**
	 * Returns false when there is no active network, and also when the active network is mobile or
	 * any type other than TYPE_WIFI.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/** Plain bodies of the advised calls that TelephonyClosure, ClipboardClosure and SystemServiceClosure run. */
	static int getNetworkType(TelephonyManager manager, JoinPoint joinPoint) {
		return manager.getNetworkType();
	}

	static Object lookupSystemService(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}

	static Object lookupSystemServiceAlt(Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}
}
