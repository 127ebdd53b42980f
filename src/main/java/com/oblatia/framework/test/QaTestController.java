/*
 * Collects device, package and event data and posts it to QA test endpoints, but only when
 * ConfigManager reports test mode. postUserDevice and recordEvent are also gated by the
 * controller's QaTestState. postUserDevice and postDeviceInfo build their parameter maps inside
 * network tasks, while recordEvent copies the caller's map and hands it to a SendStatisticsTask
 * that picks the endpoint by event type. The state starts disabled, and setState is the only shown
 * way to enable it or to restrict it to page events. getWifiDeviceInfo reads the connected
 * network's SSID by sending the getSystemService and getSSID calls through AspectjUtil advice,
 * using prebuilt join points and closures.
 */
package com.oblatia.framework.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.AppContextHolder;
import app.FrameworkClient;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.base.FrameworkController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.EventType;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.statistics.PostHelper;
import com.oblatia.framework.statistics.StatisticsAsyncTask;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import framework.util.GaTaskUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class QaTestController extends FrameworkController {
    public static final String COMPANY_SSID = "examplecorp";
    public static final String WIRED_SSID = "wiredssid";
    public static final String ANDROID_WIFI = "AndroidWifi";
    
    /**
     * Key under which postUserDevice submits its work through submitSerialNetworkTask.
     */
    public static final String TASK_KEY = "qatest";
    
    /**
     * Starts with enabled and pageOnly both false. enabled gates postUserDevice and recordEvent;
     * pageOnly blocks postUserDevice entirely and filters recordEvent through shouldSkip.
     */
    private QaTestState state = new QaTestState();
    
    private static final String TAG = "QaTestController";
    
    /**
     * 必须查看，确认理解后才能使用测试平台,并确认是否过滤页面统计信息
     */
    public void setState(QaTestState state){
    	this.state = state;
    }
    
    private static String deviceInfo = "";

    private static QaTestController instance;

    /**
     * Creates the shared instance on the first call. Later calls return the same object, along
     * with any state passed to setState.
     */
    public static QaTestController getInstance() {
        if (instance == null) {
            instance = new QaTestController();
        }
        return instance;
    }
    
    public static boolean isTestMode(Context context){
    	// Any exception from ConfigManager is printed and treated as not test mode, so a failure
    	// stops posting instead of propagating.
    	try {
			if(ConfigManager.getInstance(context).isTestMode()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return false;
    }
    
    /**
     * Product builds set enabled to false. A ConfigManager failure is printed and leaves the state
     * as created.
     */
    public QaTestController(){
    	ConfigManager c;
		try {
			c = ConfigManager.getInstance(AppContextHolder.getContext());
			if(c.isProduct()){
				state.enabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 统计用户数据，不返回结果
     */
    public void postUserDevice(final Context context, final HashMap params) {
    	// Three gates apply in order: enabled, then pageOnly, then test mode. Device posts are
    	// never sent while pageOnly is set.
    	if(!state.enabled){
    		return;
    	}
    	if(state.pageOnly){
    		return;
    	}
    	if(!isTestMode(context)){
	    	return;
    	}
        NetworkRunnable r = new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    // These puts run inside the task and write into the caller's own map, which is
                    // not copied here.
                    params.put("uid", FrameworkClient.getInstance().getUserId());
                    params.put("deviceid", DeviceUtils2.getImeiFromMap(context));
                    PackageInfo pi = PackageUtil.getPackageInfo2(context);
                    params.put("packageName", pi.packageName);
                    params.put("versionName", pi.versionName);
                    // Converts to whole seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
                    long timestamp = System.currentTimeMillis()/1000;
                    params.put("date", timestamp);
                    params.put("platform", "android");
					PostHelper.sendRequest(context, null, QaTestUrls.UMENG_URL,
							params, null);
                } catch (Exception e) {
                    // Any exception while building or sending is printed and the post is dropped;
                    // nothing here retries it.
                    e.printStackTrace();
                }
            }
        };
        submitSerialNetworkTask(TASK_KEY, r);
    }
    
    /**
     * Static parts for the getSystemService and getSSID call sites. They are built once by the
     * static block below, before any method can use them, and Factory.makeJP combines them with
     * runtime values in getWifiDeviceInfo.
     */
    private static JoinPoint.StaticPart SYSTEM_SERVICE_JOIN_POINT;
    private static JoinPoint.StaticPart SSID_JOIN_POINT;
	static {
		initJoinPoints();
	}
	
	private static void initJoinPoints() {
		Factory F = new Factory("QaTestController.java", QaTestController.class);
		SYSTEM_SERVICE_JOIN_POINT = F.makeSJP(
				"method-call",
				F.makeMethodSig("401", "getSystemService",
						"android.content.Context", "java.lang.String",
						"arg0", "", "java.lang.Object"), 278);
		
		SSID_JOIN_POINT = F.makeSJP(
				"method-call",
				F.makeMethodSig("1", "getSSID", "android.net.wifi.WifiInfo", "", "", "",
						"java.lang.String"), 282);
	}

    /**
     * Sends one statistics event when recordEvent starts it. Its params map is recordEvent's copy,
     * and as an inner class it keeps a reference to the controller.
     */
    private class SendStatisticsTask extends StatisticsAsyncTask<Void, Void, Boolean> {
        private final EventType eventType;
        private final Context context;
        private final HashMap params;
        private final String path;
        SendStatisticsTask(Context context, EventType event, HashMap params, String path){
            eventType=event;
            this.context=context;
            this.params=params;
            this.path=path;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HttpParams2 requestHelper = PostHelper.createRequestHelper(context);
                // For page events, a from-type of 0 adds neither key; any other value adds both
                // from-type and from-params.
                if (GaTaskUtil.isPageEvent(eventType)) {
                    int frompage = GaConstant.getFromType();
                    if (frompage != 0) {
                        this.params.put("from-type", frompage);
                        this.params.put("from-params", GaConstant.getFromParams());
                    }
                }
                // Fragment events go to HOMEPAGE_URL without a path. Every other event type gets
                // the path key and goes to BI_URL.
                if (eventType.equals(EventType.TYPE_FRAGMENT)) {
                    // 上传 Fragment
					PostHelper.sendRequest(context, requestHelper,
							QaTestUrls.HOMEPAGE_URL, this.params, null);
                } else {
                	this.params.put("path",path);
					PostHelper.sendRequest(context, requestHelper,
							QaTestUrls.BI_URL, this.params, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is null whether the send succeeded or failed; failures are only printed.
            return null;
        }
    }
    
    /**
     * With pageOnly set, any name lacking the substring "page" is skipped, e.g. "home_page" passes
     * and "click" is skipped. With pageOnly unset, nothing is skipped. A null name throws
     * NullPointerException only when pageOnly is set, and the catch in recordEvent absorbs it.
     */
    public boolean shouldSkip(String eventName){
    	if(state.pageOnly){
    		return !eventName.contains("page");
    	}
    	return false;
    }
    
    /**
     * 统计页面统计，不返回结果
     */
    public void recordEvent(final Context context, final HashMap params,EventType eventType,String path) {
    	try {
    		if(!state.enabled){
    			return;
    		}
    		// The filter is applied to the path, not to the event type.
    		if(shouldSkip(path)){
    			return;
    		}
    		// The copy lets the task work on its own map, so later changes by the caller do not
    		// reach the request.
    		HashMap p = new HashMap(params);
        	if(!isTestMode(context)){
    	    	return;
        	}
    		new SendStatisticsTask(context,eventType,p,path).start();
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 上传apk信息，不返回
     */
	public void postDeviceInfo(final Context context) {
    	// Unlike the other posts, this one checks only test mode and ignores both enabled and
    	// pageOnly.
    	if(!isTestMode(context)){
	    	return;
    	}
        NetworkRunnable networkRunnable;
        networkRunnable = new NetworkRunnable() {

            @Override
            public void run() {
                try {
                    Logger2.i(TAG, "QaTestManager :"+("postDevice"));
                    String channelId = ChannelUtil.getChannelId(context);
                    String version = PackageUtil.getPackageInfo2(context).versionName;
                    int versionCode = PackageUtil.getPackageInfo2(context).versionCode;
                    String dcenterId = ChannelUtil.getChannel(context);
                    HashMap params = new HashMap();
                    String umengKey = FileStorage.readString("umeng_key", context);
                    params.put("umengKey", umengKey);
                    params.put("channelId", channelId);
                    params.put("packageName", context.getPackageName());
                    params.put("versionName", version);
                    // The version code is sent as a string, e.g. 123 becomes "123".
                    params.put("versionCode", versionCode + "");
                    params.put("myclient", dcenterId);
					PostHelper.sendRequest(context, null, QaTestUrls.PKG_INFO_URL,
							params, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Submitted under its own "uploadInfo" key, separate from TASK_KEY.
        submitNetworkTask("uploadInfo", networkRunnable);

    }
	
	/**
	 * Returns "" for a null context or on any Exception. Throwables that are not Exceptions are
	 * not caught here and reach the caller, as the throws clause allows.
	 */
	private static String getWifiDeviceInfo(Context context) throws Throwable {
		if (context == null) {
			return "";
		}
		try {
			// First hop: builds the getSystemService join point with the context as its argument
			// holder and WIFI_SERVICE as the argument. It packs the same values into the closure
			// state and casts whatever AspectjUtil.location returns to WifiManager.
			JoinPoint j = Factory.makeJP(SYSTEM_SERVICE_JOIN_POINT, null, context, Context.WIFI_SERVICE);
            AspectjUtil a = AspectjUtil.aspectOf();
            Object[] p = {context, Context.WIFI_SERVICE, j};
            GetSystemServiceClosure c = new GetSystemServiceClosure(p);
			WifiManager wifiManager = (WifiManager) a.location(c.linkClosureAndJoinPoint(16));
			WifiInfo info = wifiManager.getConnectionInfo();
	        // Second hop: the same pattern for getSSID, with the connection info as target and no
	        // arguments. The advice result is returned as the SSID.
	        JoinPoint j2 = Factory.makeJP(SSID_JOIN_POINT, null, info);
            AspectjUtil a2 = AspectjUtil.aspectOf();
            Object[] p2 = {info, j2};
            GetSsidClosure c2 = new GetSsidClosure(p2);
	        String sssid = (String) a2.handleGlobalGetDeviceInfo(c2.linkClosureAndJoinPoint(16));
			return sssid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
    /**
     * The real calls that the two closures' run methods reach. The joinPoint parameter is not used
     * in the body.
     */
    static final Object readSystemService(Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }
	
    /**
     * A null info throws NullPointerException.
     */
    static final String getSsid(WifiInfo info, JoinPoint joinPoint) {
        return info.getSSID();
    }

}
