/*
 * Serves the game center page. upLoadApk starts a DownloadManager download and records its config
 * and listener by URL. The shared receiver turns download broadcasts into listener calls for that
 * URL, and pause and stop look the config up again by the same URL. getAppInfo, install and
 * launchApk answer the page directly with fastjson strings. The single instance comes from
 * getInstance, and the receiver is created on the first download.
 */
package com.quavolix.crsdk.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.util.ApkUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.AppContextHolder;

/**
 * Downloads, installs and launches the game center's apps with the framework DownloadManager and
 * tells the page's listener how each download goes. Answers to the page are JSON strings with a
 * "code" (0 done, 1 failed) and a "msg".
 */
public class DownloadHelper {

    private static DownloadHelper instance;

    /**
     * Both maps are keyed by download URL; a later download of the same URL replaces its entries.
     */
    private final Map<String, DownloadConfig> configs = new ConcurrentHashMap<>();
    private final Map<String, GameCenterDownloadListener> listeners = new ConcurrentHashMap<>();
    private DownloadReceiver receiver;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * Starts downloading the apk at url; notifyValue 1 shows the download in the notification bar.
     */
    public void upLoadApk(String url, String packageName, int versionCode, int notifyValue, GameCenterDownloadListener listener) {
        Context context = AppContextHolder.getContext();
        if (context == null || url == null) {
            return;
        }
        // Created before the download starts, and only once no matter how many downloads run.
        registerReceiver(context);
        DownloadExtra extra = new DownloadExtra();
        extra.originUrl = url;
        extra.arg0 = packageName;
        extra.arg2 = true;
        DownloadConfig config = new DownloadConfig();
        config.url = url;
        config.object = extra;
        // Progress broadcasts are turned on so the receiver can pass progress to the listener; the
        // notification bar is used only when notifyValue is 1.
        config.isBrocastProgress = true;
        config.isShowNotificationProgress = notifyValue == 1;
        configs.put(url, config);
        if (listener != null) {
            listeners.put(url, listener);
            // The listener is stored and told start before DownloadManager begins; versionCode
            // reaches only this start call.
            listener.start(extra, url, versionCode);
        }
        DownloadManager.getInstance().start(context, config);
    }

    /**
     * Stops the download and forgets it and its listener.
     */
    public void stopApkDownLoad(String url) {
        // Pausing comes first, while the config is still in the map; after removal, later
        // broadcasts for this URL find no listener and are dropped.
        pauseApkDownLoad(url);
        if (url != null) {
            configs.remove(url);
            listeners.remove(url);
        }
    }

    public void pauseApkDownLoad(String url) {
        // A URL never started here, or already stopped, has no config, so nothing is paused.
        DownloadConfig config = url == null ? null : configs.get(url);
        if (config != null) {
            DownloadManager.getInstance().pause(AppContextHolder.getContext(), config);
        }
    }

    /**
     * For every package name: whether it is installed, and its version when it is.
     */
    public String getAppInfo(String[] packageNames) {
        Context context = AppContextHolder.getContext();
        List<Map<String, Object>> apps = new ArrayList<>();
        for (String packageName : packageNames) {
            Map<String, Object> app = new HashMap<>();
            app.put("packageName", packageName);
            PackageInfo info = null;
            // Any lookup failure, not only an unknown name, is reported as not installed.
            try {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // not installed
            }
            app.put("installed", info != null);
            if (info != null) {
                app.put("versionCode", info.versionCode);
                app.put("versionName", info.versionName);
            }
            apps.add(app);
        }
        Map<String, Object> map = new HashMap<>();
        // getAppInfo always answers with code 0; an app's version fields are present only when it
        // is installed.
        map.put("code", "0");
        map.put("data", apps);
        return JSON.toJSONString(map);
    }

    public String install(String filepath, String packageName) {
        // Succeeds only when a path is given, the file exists and ApkUtil.installApk returns true.
        boolean ok = filepath != null && new File(filepath).exists()
                && ApkUtil.installApk(AppContextHolder.getContext(), filepath);
        return answer(ok, ok ? "开始安装" : "安装包不存在", packageName);
    }

    public String launchApk(String packageName) {
        Context context = AppContextHolder.getContext();
        // An app counts as launchable only when the package manager has a launch intent for it.
        boolean ok = packageName != null
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        if (ok) {
            ApkUtil.startApp(context, packageName);
        }
        return answer(ok, ok ? "已经启动" : "应用未安装", packageName);
    }

    private static String answer(boolean ok, String msg, String packageName) {
        Map<String, String> map = new HashMap<>();
        // The code is a string, 0 on success and 1 on failure, and the package name is echoed back
        // for the page.
        map.put("code", ok ? "0" : "1");
        map.put("msg", msg);
        map.put("packageName", packageName);
        return JSON.toJSONString(map);
    }

    private synchronized void registerReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new DownloadReceiver(context) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                // Broadcasts for a URL without a listener, such as a download started without one
                // or one already stopped, are ignored.
                if (status == null || config == null || config.url == null) {
                    return;
                }
                GameCenterDownloadListener listener = listeners.get(config.url);
                if (listener == null) {
                    return;
                }
                DownloadExtra extra = config.object instanceof DownloadExtra ? (DownloadExtra) config.object : null;
                // A missing extra or package gives an empty package name instead of null.
                String packageName = extra != null && extra.arg0 != null ? String.valueOf(extra.arg0) : "";
                switch (status) {
                    case DOWNLOAD_ING:
                        // Each status is delivered through two overloads of the listener, one with
                        // the extra and one without.
                        listener.progress(extra, config.url, packageName, config.progress);
                        listener.progress(config.url, packageName, config.progress);
                        break;
                    case DOWNLOAD_PAUSE:
                        listener.pause(extra, config);
                        break;
                    case DOWNLOAD_COMPLETE:
                        // Without a file, the path is passed as an empty string.
                        String path = config.file != null ? config.file.getAbsolutePath() : "";
                        listener.complete(extra, config.url, packageName, path);
                        listener.complete(packageName, config.url, path);
                        break;
                    case DOWNLOAD_FAIL:
                        listener.error(extra, config.url, status.value(), "下载失败");
                        listener.error("下载失败：" + config.url);
                        break;
                    // Other statuses are not forwarded.
                    default:
                        break;
                }
            }
        };
    }
}
