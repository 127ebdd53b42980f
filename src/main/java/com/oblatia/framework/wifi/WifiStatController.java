/*
 * Collects nearby Wi-Fi access points for statistics and marks the one the device is connected to.
 * scanWifiResults gets scan results from WifiManager, and buildModels turns them into
 * WifiStatModel entries. Both the WifiManager lookup and the BSSID read go through AspectjUtil
 * advice, using join points built from the static parts and the closure classes, whose run methods
 * call back into getSystemService and getBssid. clearCache empties WifiStatCache.
 */
package com.oblatia.framework.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import wifistat.WifiStatCache;

/**
 * wifi统计
 *
 */
public class WifiStatController {

    private final static String TAG = "Ga-" + WifiStatController.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static WifiStatController instance;
    private static JoinPoint.StaticPart systemServicePoint;
    private static JoinPoint.StaticPart bssidPoint;
    private List<WifiStatModel> wifiStatModels = new ArrayList<WifiStatModel>();

    static {
        // Builds the static parts for the two intercepted calls, Context.getSystemService and
        // WifiInfo.getBSSID, once at class load; every join point made in buildModels and
        // scanWifiResults reuses them.
        Factory Factory = new Factory("WifiStatController.java", WifiStatController.class);
        systemServicePoint = Factory.makeSJP("method-call", Factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 89);
        bssidPoint = Factory.makeSJP("method-call", Factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 160);
    }

    private WifiStatController() {
    }

    public static WifiStatController getInstance() {
        if (instance == null) {
            instance = new WifiStatController();
        }
        return instance;
    }

    public void clearCache() {
        WifiStatCache.clear();
    }

    private void reset() {
    }

    /**
     * Returns null when scannerList is null or empty. Otherwise it keeps one model per distinct
     * SSID, skipping results with an empty SSID or empty BSSID, and the first result for each SSID
     * wins. Example: (A,b1), (A,b2), (B,"") yields one model, for A built from b1.
     */
    private synchronized List<WifiStatModel> buildModels(
            final WifiInfo wifiInfo, List<ScanResult> scannerList) {
        List<WifiStatModel> list = null;
        ArrayList<String> nameList = new ArrayList<String>();
        if (scannerList != null && !scannerList.isEmpty()) {
            list = new ArrayList<WifiStatModel>();

            for (ScanResult e : scannerList) {
                String name = e.SSID;
                if (TextUtils.isEmpty(e.BSSID) || TextUtils.isEmpty(name)
                        || nameList.contains(name)) {
                    continue;
                }

                nameList.add(name);
                WifiStatModel wifiModel = new WifiStatModel(e);
                // With no WifiInfo, no entry is marked current. Otherwise the BSSID returned by
                // the advice is compared with this result's BSSID, and a match sets IS_CURRENT to
                // 1.
                if (wifiInfo != null) {
                    // 通过切面获取 BSSID
                    JoinPoint joinPoint = Factory.makeJP(bssidPoint, this, wifiInfo);
                    AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                    Object[] state = {this, wifiInfo, joinPoint};
                    if (((String) aspectjUtil.handleGlobalGetDeviceInfo(new BssidClosure(state).linkClosureAndJoinPoint(4112))).equals(e.BSSID)) {
                        wifiModel.setIS_CURRENT(1);
                    }
                }
                list.add(wifiModel);
            }
        }

        return list;
    }

    /**
     * Target of BssidClosure.run when the advice lets the call proceed; the controller and join
     * point arguments are not used here.
     */
    static final String getBssid(WifiStatController ajc$this,final WifiInfo wifiInfo, JoinPoint thisJoinPoint) {
        return wifiInfo.getBSSID();
    }


    /**
     * The result is never null: a null or empty result, or any exception thrown inside the try,
     * leaves the empty list in place. If the manager has no results, a scan is started and the
     * results are read again straight away. Exceptions from the lookup itself are outside the try
     * and propagate.
     */
    private synchronized List<ScanResult> scanWifiResults(final Context context)
            throws Throwable {
        // 通过切面调用 getSystemService
        Context applicationContext = context.getApplicationContext();
        JoinPoint joinPoint = Factory.makeJP(systemServicePoint, this, applicationContext, Context.WIFI_SERVICE);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] state = {this, applicationContext, Context.WIFI_SERVICE, joinPoint};
        // The advised lookup yields the WIFI_SERVICE object; SystemServiceClosure.run performs the
        // real getSystemService on the application context.
        final WifiManager wifi = (WifiManager) aspectjUtil.location(new SystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        List<ScanResult> list = new ArrayList<ScanResult>();
        try {
            List<ScanResult> scanResults = wifi.getScanResults();
            if (scanResults == null || scanResults.isEmpty()) {
                wifi.startScan();
                scanResults = wifi.getScanResults();
            }

            if (scanResults.size() > 0) {
                list = scanResults;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Target of SystemServiceClosure.run; it looks up the service by name on the given context and
     * ignores the controller and join point.
     */
    static final Object getSystemService(WifiStatController ajc$this,final Context context, String arg0, JoinPoint thisJoinPoint) {
        return context.getSystemService(arg0);
    }

}
