/*
 * Builds device descriptions and applies the remote APM configuration returned by the server.
 * applyRemoteConfig parses the response JSON. On the first call it also records an enable event
 * and fires a pixel-image GET. It then copies clamped settings into the given Config, the static
 * Config.useTcp and HttpBean.filterList, and reports success only when a token is present. The
 * helper itself is a lazily created singleton.
 */
package com.oblatia.common.apm.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmDispatcher;
import com.oblatia.common.apm.db.bean.DeviceBean;
import com.oblatia.common.apm.db.eventpref.EventBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.net.http.HttpSender;
import com.oblatia.common.apm.util.ApmLogger;
import com.oblatia.common.apm.util.NetworkQueryHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmNetHelper {
    private static ApmNetHelper instance = null;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ApmNetHelper getInstance() {
        if (instance == null) {
            instance = new ApmNetHelper();
        }
        return instance;
    }

    public void init(Context context) {

    }

    /**
     * Serializes a DeviceBean with Gson. did comes from NetworkQueryHelper and dev holds
     * "Android". app holds the package name, app label, version name and HttpSender's user agent,
     * in that order.
     */
    private String buildDeviceJson(Context context) {
        String version = "";
        DeviceBean bean = new DeviceBean();
        bean.did = NetworkQueryHelper.getDeviceId(context);
        bean.dev.add("Android");
        try {
            // 添加Android相关信息
            String package_name = context.getPackageName();
            bean.app.add(package_name);
            String app_name = "";
            // A failed package lookup is printed, and the empty label and version are still added,
            // so the user agent keeps its position in app.
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageinfo = null;
                packageinfo = pm.getPackageInfo(package_name, 1);
                app_name = packageinfo.applicationInfo.loadLabel(pm).toString();
                version = packageinfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.app.add(app_name);
            bean.app.add(version);
            bean.app.add(HttpSender.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    //第一次请求时去请求监控图片
    public static boolean applyRemoteConfig(String json, Config config, boolean bFirst) throws Throwable {
        // Returns true only when message is empty, data and cfg are present and data.token is
        // non-empty. Any exception while parsing is printed and yields false, for example a
        // missing data or cfg object that optJSONObject hands back as null. Throwables from
        // requestPixelImage that are not Exceptions propagate to the caller.
        try {
            JSONObject objDefault = new JSONObject(json);
            String message = objDefault.optString("message");
            // A non-empty message is logged and ends the call with false before data is read.
            if (!TextUtils.isEmpty(message)) {
                ApmLogger.info(message);
                return false;
            } else {
                JSONObject objData = objDefault.optJSONObject("data");
                int enable = objData.optInt("enable", 0);
                // Counted only when bFirst is true, so a later config with enable 1 does not
                // record the event again.
                if (enable == 1 && bFirst) {
                    EventBean eventBean = new EventBean();
                    eventBean.eventId = "apm_enable";
                    eventBean.tag = "";
                    eventBean.count = 1;
                    ApmDispatcher.getInstance().onEvent(eventBean);
                }
                String token = objData.optString("token");
                JSONObject objConfig = objData.optJSONObject("cfg");
                JSONArray arrayImg = objData.optJSONArray("img");
                if (bFirst) {
                    // Only the first URL in img is requested, and only on the first call.
                    if (arrayImg != null && arrayImg.length() > 0) {
                        requestPixelImage(arrayImg.getString(0));
                    }
                }
                // Defaults when a key is absent: interval 60 seconds, uploads 100, channel 2,
                // sqlmin 20, and every enable switch off.
                int interval = objConfig.optInt("interval", 60);
                int enableHttp = objConfig.optInt("enableHttp", 0);
                int enableWebView = objConfig.optInt("enableWebView", 0);
                int enableDb = objConfig.optInt("enableDb", 0);
                int enableUi = objConfig.optInt("enableUi", 0);
                int uploads = objConfig.optInt("uploads", 100);
                int channel = objConfig.optInt("channel", 2);
                int sqlmin = objConfig.optInt("sqlmin", 20);

                JSONArray filterDomains = objData.optJSONArray("filterDomain");
                if (filterDomains != null && filterDomains.length() > 0) {
                    // Domains are appended to the static list on every call that carries them, and
                    // earlier entries are not cleared.
                    for (int i = 0; i < filterDomains.length(); i++) {
                        HttpBean.filterList.add(filterDomains.getString(i));
                    }
                }
                // Interval arrives in seconds and anything under 60 is raised to 60. For example,
                // 30 becomes 60 and is stored as 60000 ms, while 120 stays and is stored as 120000
                // ms.
                if (interval * 1000 < 60000) {
                    interval = 60;
                }
                // sqlmin below 10 is raised to 10, so 5 becomes 10.
                if (sqlmin < 10) {
                    sqlmin = 10;
                }
                // An empty token returns false before Config is touched, although the event, pixel
                // request and filter domains above have already taken effect.
                if (TextUtils.isEmpty(token))
                    return false;
                config.setEnable(1 == enable);
                config.setToken(token);
                config.setInterval(interval * 1000);
                config.setEnableHttp(enableHttp == 1);
                config.setEnableWebView(enableWebView == 1);
                config.setEnableDb(enableDb == 1);
                config.setEnableUi(enableUi == 1);
                // Only channel 2, which is also the default, turns on TCP, and this flag is static
                // rather than per Config.
                Config.useTcp = channel == 2;
                config.channel = channel;
                config.uploads = uploads;
                config.sqlmin = sqlmin;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Fires an asynchronous GET through HttpSender, and both outcomes are only logged.
     */
    private static void requestPixelImage(String url) throws Throwable {
        HttpSender.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApmLogger.error("request 1px img faild:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApmLogger.info("request 1px img success:" + response.toString());
            }
        });
    }


}
