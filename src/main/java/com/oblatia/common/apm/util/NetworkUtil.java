/*
 * Reports connection details: a local IP address, a coarse network-type code cached in a static
 * field, Wi-Fi status and the SIM operator name. Each system-service lookup and TelephonyManager
 * query goes through AspectjUtil advice: the call is packed into an AroundClosure subclass with
 * its receiver, arguments and a JoinPoint made from a static part, and the package-private final
 * static methods are the bodies those closures run. The static initializer fills the static parts
 * before any public method can build a join point. Throwables that escape the advice are rethrown
 * unchecked through sneakyThrow.
 */
package com.oblatia.common.apm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@Deprecated
public final class NetworkUtil {
    /**
     * Static join point descriptors, one per intercepted call site, set once in ajc$preClinit and
     * read by Factory.makeJP at each call; ajc$tjp_5 and ajc$tjp_6 describe the same getDataState
     * signature.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    /**
     * Same value as TelephonyManager.NETWORK_TYPE_LTE.
     */
    public static final int LTE_NETWORK_TYPE = 13;
    /**
     * Coarse code: 1 for Wi-Fi, 2, 3 and 4 for the three mobile type groups in getNetworkType, 0
     * otherwise; 0 also means not yet computed, so an unmapped result is queried again on the next
     * call.
     */
    private static int cachedNetworkType = 0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Must finish before any Factory.makeJP call, since those read the fields set here;
        // signatures are given as strings and no reflection on the target classes takes place.
        Factory factory = new Factory("NetworkUtil.java", NetworkUtil.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 72);
        ajc$tjp_1 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getNetworkType", "android.telephony.TelephonyManager", "", "", "", "int"), 84);
        ajc$tjp_2 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 129);
        ajc$tjp_3 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 161);
        ajc$tjp_4 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 173);
        ajc$tjp_5 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getDataState", "android.telephony.TelephonyManager", "", "", "", "int"), 181);
        ajc$tjp_6 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getDataState", "android.telephony.TelephonyManager", "", "", "", "int"), 181);
        ajc$tjp_7 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 194);
        ajc$tjp_8 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSimOperatorName", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 195);
    }


    /**
     * Body run by DataStateAroundClosure; joinPoint is part of the closure call shape and is not
     * read.
     */
    final static int getDataStateGsm(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getDataState();
    }

    /**
     * Body run by DataStateSecondClosure; joinPoint is not read.
     */
    final static int getDataStateWifi(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getDataState();
    }

    /**
     * Walks the interfaces that are up, in enumeration order, and returns the first non-loopback
     * address of the requested family; null when none matches or when enumeration throws
     * SocketException.
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (!intf.isUp())
                    continue;
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // Cuts the zone suffix after '%' and upper-cases, so
                                // "fe80::1a2b%wlan0" becomes "FE80::1A2B".
                                int delim = sAddr.indexOf('%');
                                return delim < 0 ? sAddr.toUpperCase() : sAddr
                                        .substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the cached code when non-zero; otherwise tests Wi-Fi, then the telephony network
     * type, and stores the mapped code. Exceptions inside the lookup are printed and the current
     * cache value is returned; other throwables go out unchecked.
     */
    public static int getNetworkType(Context context) {
        try {
            // Example: on LTE the first call sees 0, finds no Wi-Fi, reads NETWORK_TYPE_LTE and
            // caches 4; later calls return 4 with no query.
            int networkType = cachedNetworkType;
            if (networkType == 0) {
                try {
                    boolean wifiNetwork = isWifiNetwork(context);
                    if (wifiNetwork) {
                        // Wi-Fi is checked before cellular, and a non-zero code is never
                        // recomputed, so 1 stays cached for the life of the process.
                        cachedNetworkType = 1;
                    } else {
                        // The state array order, context, service name, join point, must match the
                        // slots PhoneServiceLookupClosure reads.
                        TelephonyManager telephonyManager = (TelephonyManager) AspectjUtil.aspectOf().location(new PhoneServiceLookupClosure(new Object[]{context, "phone", Factory.makeJP(ajc$tjp_0, null, context, "phone")}).linkClosureAndJoinPoint(16));
                        // handleGlobalGetDeviceInfo returns Object; intValue unboxes the Integer
                        // that NetworkTypeAroundClosure produced.
                        networkType = Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new NetworkTypeAroundClosure(new Object[]{telephonyManager, Factory.makeJP(ajc$tjp_1, null, telephonyManager)}).linkClosureAndJoinPoint(16)));
                        switch (networkType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                cachedNetworkType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                cachedNetworkType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                cachedNetworkType = 4;
                                break;
                            // Unlisted types, such as NETWORK_TYPE_HSPA, store 0, which leaves the
                            // cache empty, so the query repeats next call.
                            default:
                                cachedNetworkType = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cachedNetworkType;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * False when the connectivity or phone service is missing or there is no active network.
     * Otherwise true when the first data-state read is 2 (TelephonyManager.DATA_CONNECTED) or the
     * second is 0 (DATA_DISCONNECTED). An exception before the second read returns true.
     */
    private static boolean isWifiReady(Context context) {
        try {
            boolean ready = true;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) AspectjUtil.aspectOf().location(new ServiceLookupClosureD(new Object[]{context, "connectivity", Factory.makeJP(ajc$tjp_3, null, context, "connectivity")}).linkClosureAndJoinPoint(16));
                if (connectivityManager == null) {
                    return false;
                }
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    return false;
                }
                TelephonyManager instance = (TelephonyManager) AspectjUtil.aspectOf().location(new WifiServiceClosure(new Object[]{context, "phone", Factory.makeJP(ajc$tjp_4, null, context, "phone")}).linkClosureAndJoinPoint(16));
                if (instance == null) {
                    return false;
                }
                // Two separate getDataState reads, each with its own closure and join point: a
                // first read of 2 gives true; 1 then 0 gives true; 1 then 1 gives false.
                if (Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DataStateAroundClosure(new Object[]{instance, Factory.makeJP(ajc$tjp_5, null, instance)}).linkClosureAndJoinPoint(16))) != 2) {
                    if (Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DataStateSecondClosure(new Object[]{instance, Factory.makeJP(ajc$tjp_6, null, instance)}).linkClosureAndJoinPoint(16))) != 0) {
                        ready = false;
                    }
                }
            } catch (Exception e) {
                // the result determined so far is returned
            }
            return ready;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Body run by NetworkTypeAroundClosure; joinPoint is not read.
     */
    final static int getNetworkTypeInternal(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getNetworkType();
    }

    /**
     * Looks up the phone service, then reads the operator name, both through advice; the result is
     * whatever the advice returns, cast to String.
     */
    public static String getSimOperatorName(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AspectjUtil.aspectOf().location(new ServiceLookupClosure(new Object[]{context, "phone", Factory.makeJP(ajc$tjp_7, null, context, "phone")}).linkClosureAndJoinPoint(16));
            return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new SimOperatorNameClosure(new Object[]{telephonyManager, Factory.makeJP(ajc$tjp_8, null, telephonyManager)}).linkClosureAndJoinPoint(16));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    final static String getSimOperatorNameInternal(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return telephonyManager.getSimOperatorName();
    }

    /**
     * The five lookup bodies below make the same getSystemService call but each is the target of
     * its own closure: ConnectivityServiceClosure, WifiServiceClosure, PhoneServiceLookupClosure,
     * ServiceLookupClosure and ServiceLookupClosureD, in method order.
     */
    final static Object lookupConnectivityService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object lookupActivityService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object lookupPhoneService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object lookupTelephonyService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    final static Object lookupWifiService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    /**
     * Maps any Exception from isWifiReady to false; a Throwable that is not an Exception still
     * propagates.
     */
    public static boolean isWifiConnectedSafe(Context context) {
        try {
            return isWifiReady(context);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Looks up the service from the application context and compares the active network's type
     * name with "WIFI", ignoring case; false when there is no active network or it has no type
     * name.
     */
    public static boolean isWifiNetwork(Context context) throws Throwable {
        Context applicationContext = context.getApplicationContext();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) AspectjUtil.aspectOf().location(new ConnectivityServiceClosure(new Object[]{applicationContext, "connectivity", Factory.makeJP(ajc$tjp_2, null, applicationContext, "connectivity")}).linkClosureAndJoinPoint(16))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || activeNetworkInfo.getTypeName() == null) {
            return false;
        }
        return activeNetworkInfo.getTypeName().compareToIgnoreCase("WIFI") == 0;
    }

    // Rethrows throwables from the aspect advice without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, leaves
        // unchanged; callers write throw sneakyThrow(...) so the branch visibly ends.
        throw (T) thrown;
    }
}
