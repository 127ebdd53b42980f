/*
 * Decides which request URLs get baby data, and builds that data for the request, web and web-view
 * interceptors in this package. A URL qualifies when isMotherMode accepts it and its text contains
 * one of the listed path fragments. For web pages, a fragment from the remote config can also
 * qualify it. buildBabyInfoParams reads the selected baby from MultiBabyHomeController, falls back
 * to RoleModeUtil.selectedBaby, and writes back to RoleModeUtil whether the controller had one, so
 * each call also updates that shared flag.
 */
package com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.controller.MultiBabyHomeController;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 宝宝信息辅助工具类
 */
public class BabyInfoHelper {
    public static final String MODE_KEY = "mode";
    public static final String MODE2 = "mode2";
    private static final String BABY_DAY_KEY = "bbday";
    private static final String BABY_ID_KEY = "bbid";
    public static final String FEEDS_HOME_PATH = "/v3/api/feeds/home";
    /**
     * Keys removed from outgoing params by the interceptors before the same keys are added as
     * headers, so any value already in the params is dropped before the current one is sent.
     */
    public static final String[] BABY_PARAM_KEYS = new String[]{BABY_DAY_KEY, BABY_ID_KEY};
    public static final String[] EPT_COURSE_PATHS = new String[]{"/eptcourse/index"};
    public static final String[] BABY_INFO_PATHS = new String[]{
            "/v3/baby/day_change_detail",
            "/v3/home/baby",
            "/v3/baby/day_change_list",
            "/v3/baby/week_change",
            FEEDS_HOME_PATH
    };

    public static boolean matchesBabyPath(String url) {
        return containsAnyPath(url, BABY_INFO_PATHS);
    }

    public static boolean shouldInterceptWebUrl(String url) {
        if (!containsAnyPath(url, EPT_COURSE_PATHS)) {
            return shouldInterceptByConfig(url);
        }
        return true;
    }

    /**
     * This is a substring test, not a path comparison: for "/api/v3/home/baby?x=1" with
     * BABY_INFO_PATHS it returns true because "/v3/home/baby" occurs in it. A null or empty url,
     * or null or empty paths, gives false.
     */
    public static boolean containsAnyPath(String url, String[] paths) {
        if (paths == null || paths.length < 1) {
            return false;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        for (String path : paths) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为母亲模式
     *
     * @param url 请求URL
     * @return 是否为母亲模式
     */
    public static boolean isMotherMode(String url) {
        // A null URL, or one not accepted by DomainManager.isTrustedUrl, gives false before the
        // stored mode is read; after that only stored modes 1, 2 and 3 count.
        if (url == null || !DomainManager.getInstance().isTrustedUrl(url)) {
            return false;
        }
        int mode = RoleModeUtil.getStoredMode();
        return (mode == 1 || mode == 3 || mode == 2);
    }

    /**
     * 根据后台配置决定是否拦截
     */
    public static boolean shouldInterceptByConfig(String url) {
        if (ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "bbj_able_web_interceptor")) {
            try {
                JSONObject jo = ConfigHelper.INSTANCE.getConfigObject(AppContextHolder.getContext(), "bbj_able_web_interceptor");
                if (jo != null) {
                    JSONObject list = jo.optJSONObject("list");
                    if (list != null) {
                        // The config's list.url is one string of fragments joined by '&', so
                        // "/a&/b" becomes "/a" and "/b", each matched with containsAnyPath. A
                        // missing config, object or list, an empty url string, or any exception
                        // while reading gives false.
                        String urls = list.optString("url");
                        if (!StringUtils.isEmpty(urls)) {
                            return containsAnyPath(url, urls.split("&"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @NonNull
    public static Map<String, String> buildBabyInfoParams() {
        Map<String, String> params = new HashMap<>();
        try {
            BabyModel selectedBabyModel = MultiBabyHomeController.getSelectedBabyModel();
            if (null != selectedBabyModel) {
                params.put(BABY_DAY_KEY, formatBirthday(selectedBabyModel.getBirthday()));
                params.put(BABY_ID_KEY, String.valueOf(selectedBabyModel.getBabyId()));
            }
            // The fallback is read only when the controller has no selected baby; params is still
            // empty then, so both keys come from this model.
            BabyModel extendSelectedBaby = RoleModeUtil.selectedBaby;
            if (selectedBabyModel == null && null != extendSelectedBaby) {
                if (!params.containsKey(BABY_DAY_KEY)) {
                    params.put(BABY_DAY_KEY, formatBirthday(extendSelectedBaby.getBirthday()));
                }
                if (!params.containsKey(BABY_ID_KEY)) {
                    params.put(BABY_ID_KEY, String.valueOf(extendSelectedBaby.getBabyId()));
                }
            }
            // Records whether the controller had a selected baby, even when the fallback supplied
            // the values. An exception partway through keeps the keys already put, so the map can
            // be empty or hold only bbday.
            RoleModeUtil.setHasSelectedBaby(selectedBabyModel != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 格式化birthday
     */
    public static String formatBirthday(long birthday) {
        // Renders the birthday as an eight-digit year-month-day string with a fixed UK locale, so
        // the output does not follow the device's locale.
        return DateFormatUtil.getFormatter().formatWithLocale("yyyyMMdd", birthday, Locale.UK);
    }

}
