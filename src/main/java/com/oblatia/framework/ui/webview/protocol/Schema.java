/*
 * Holds the scheme prefixes of the app family in two static lists: the running app's own prefix,
 * and those of the other apps. init fills both lists once per process from the AppPackageChecker
 * flags. isQuavolixAppSchema calls init itself and tests a URL against both lists.
 * OldWebViewProtocol calls init from its constructor before it reads APP_OUT_SCHEME.
 */
package com.oblatia.framework.ui.webview.protocol;

import android.annotation.TargetApi;
import android.content.Context;

import com.oblatia.framework.common.AppPackageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Schema {

    private static final String TAG = "Schema";
    /**
     * Both lists are public and mutable; init only appends to them.
     */
    public static List<String> APP_IN_SCHEME = new ArrayList<String>();    // app内应用的scheme
    public static List<String> APP_OUT_SCHEME = new ArrayList<String>();    // app外应用的scheme
    public static final String APP_SCHEME = "oblatia";
    public static final String PARAMS_KEY = "params";
    public static final String OTHER_KEY = "info";
    // scheme Map
    protected Map<String, String> actionsMap;
    protected Context context;
    public static String ENCODING = "UTF-8";

    /**
     * Set before the lists are filled, so any later call returns at once.
     */
    private static boolean isInit = false; // 防止多次初始化


    public static void init() {
        if (isInit) return;
        isInit = true;

        // The checks are independent, so an app that matches more than one flag gets the entries
        // of each.
        if (AppPackageChecker.isJingqiApp()) {
            APP_IN_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.dratevio");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
        if (AppPackageChecker.isDratevioVelmefenApp() || AppPackageChecker.isDratevioApp()) {
            APP_IN_SCHEME.add("quavolix.dratevio");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
        if (AppPackageChecker.isBabyApp()) {
            APP_IN_SCHEME.add("quavolix.yuer");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.dratevio");
        }

        if (AppPackageChecker.isYouzijieApp()) {
            APP_IN_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.yuer");
            APP_OUT_SCHEME.add("quavolix.dratevio");
        }

        // 注意防错处理
        if (APP_IN_SCHEME.size() == 0 || APP_OUT_SCHEME.size() == 0) {
            APP_IN_SCHEME.add("quavolix.linggan");
            APP_OUT_SCHEME.add("quavolix.dratevio");
            APP_OUT_SCHEME.add("quavolix.youzijie");
            APP_OUT_SCHEME.add("quavolix.yuer");
        }
    }

    /**
     * 判断url是否以已知app的scheme开头
     *
     * @return
     */
    public static boolean isQuavolixAppSchema(String url) {
        // Matches the URL by prefix against both lists. A null URL throws inside the try and gives
        // false.
        try {
            init();
            for (String scheme : APP_IN_SCHEME) {
                if (url.startsWith(scheme)) return true;
            }
            for (String scheme : APP_OUT_SCHEME) {
                if (url.startsWith(scheme)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @TargetApi(8)
    public Map<String, String> getActionsMap() {
        return actionsMap;
    }

}
