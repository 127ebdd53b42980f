/*
 * Fetches the big-data health report for the user's birthday from the HEALTH_REPORT endpoint and
 * parses it into BigDataHealthReportModel. It caches the raw JSON per user id in an MmkvStore,
 * together with the birthday it was fetched for. getCachedReport reads that JSON back, and
 * isBirthdayCacheValid tells whether the stored birthday still matches the current one.
 * syncRegDate separately copies the registration date from USER_REG_DATE into CalendarPrefs.
 * Network and parse failures are printed and yield null or no change.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class PeriodCycleReportManager extends CalendarBaseManager {
    /**
     * Name of the store. The two keys below get the real user id appended, so each user has
     * separate entries.
     */
    private static final String CACHE_KEY = "PERIOD_CYCLE_REPORT_MANAGER_CACHE";
    private static final String BIGDATA_CACHE_KEY = "SP_KEY_BIGDATA_CACHE";
    private static final String BIGDATA_CACHE_DATE_KEY = "SP_KEY_BIGDATA_CACHE_DATE";

    private final MmkvStore preferences;

    PeriodCycleReportManager(Context context) {
        super(context);
        preferences = new MmkvStore(AppContextHolder.getContext(), CACHE_KEY, false);
    }

    /**
     * Adds birthday only when the configured value parses as yyyy-M-d, and re-formats it to
     * yyyy-MM-dd, so 1995-3-7 becomes 1995-03-07. An empty or unparsable value leaves param
     * unchanged and returns false.
     */
    private boolean putBirthdayParam(HashMap<String, String> param) {
        boolean isExistUserbirthday = false;
        String rawBirthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        if (!StringUtils.isEmpty(rawBirthday)) {
            try {
                Date parsedBirthday = DateFormatUtil.getFormatter().parse("yyyy-M-d", rawBirthday);
                String formattedBirthday = DateFormatUtil.getFormatter().format("yyyy-MM-dd", parsedBirthday);
                if (!StringUtils.isEmpty(formattedBirthday)) {
                    param.put("birthday", formattedBirthday);
                    isExistUserbirthday = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isExistUserbirthday;
    }

    /**
     * The key is the prefix plus the user id, so user 42 reads SP_KEY_BIGDATA_CACHE42. Returns an
     * empty string when nothing is stored.
     */
    private String readCachedJson() {
        return preferences.getString(BIGDATA_CACHE_KEY + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), "");
    }

    /**
     * Stores the JSON and then records the birthday it belongs to, keeping the two entries paired
     * for isBirthdayCacheValid.
     */
    private void saveCachedReport(String json) {
        preferences.putString(BIGDATA_CACHE_KEY + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), json);
        saveCacheDate();
    }

    /**
     * Returns null when the cache entry is empty; otherwise it parses the stored JSON without any
     * network call.
     */
    BigDataHealthReportModel getCachedReport() {
        String cached = readCachedJson();
        if (!StringUtils.isEmpty(cached)) {
            return JSON.parseObject(cached, BigDataHealthReportModel.class);
        }
        return null;
    }

    /**
     * The date key holds the birthday string saved by saveCacheDate. The cache is valid only when
     * the current birthday is non-empty and equal to that string, so changing the birthday or
     * having none makes it invalid.
     */
    public boolean isBirthdayCacheValid() {
        String cachedBirthday = preferences.getString(BIGDATA_CACHE_DATE_KEY + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), "");
        String currentBirthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        return !StringUtils.isEmpty(currentBirthday) && currentBirthday.equals(cachedBirthday);
    }

    /**
     * Returns null without any request when no birthday is available. The cache is written only
     * after the response data parses to a non-null model, so a failed or empty response leaves the
     * previous cache intact. Exceptions are printed, and result keeps whatever was assigned before
     * the throw.
     */
    BigDataHealthReportModel fetchReport() {
        BigDataHealthReportModel result = null;
        try {
            HashMap<String, String> params = new HashMap<>(1);
            if (!putBirthdayParam(params)) return null;

            HttpHelper helper = new HttpHelper();
            HttpResult resp = requestWithinParseJson(helper, CalendarApiUrl.HEALTH_REPORT.getUrl(),
                    CalendarApiUrl.HEALTH_REPORT.getMethod(), new RequestParams(params),
                    LingganDataWrapper.class);
            if (httpResultHasDate(resp)) {
                String json = ((LingganDataWrapper) resp.getResult()).getData().toString();
                if (!StringUtils.isEmpty(json)) {
                    result = JSON.parseObject(json, BigDataHealthReportModel.class);
                    if (result != null) {
                        saveCachedReport(json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends no parameters and stores reg_date as a long. A failed response or empty data leaves
     * CalendarPrefs unchanged. A missing reg_date makes the unboxing throw, which the catch prints
     * in the same way.
     */
    public void syncRegDate() {
        try {
            HttpHelper helper = new HttpHelper();
            HttpResult resp = requestWithinParseJson(helper, CalendarApiUrl.USER_REG_DATE.getUrl(),
                    CalendarApiUrl.USER_REG_DATE.getMethod(),
                    null, LingganDataWrapper.class);
            if (httpResultHasDate(resp)) {
                String json = ((LingganDataWrapper) resp.getResult()).getData().toString();
                if (!StringUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        long regDate = jsonObject.getLong("reg_date");
                        CalendarPrefs.getInstance().setUserReqTime(regDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the current birthday string under the per-user date key. fetchReport reaches this
     * through saveCachedReport after each successful fetch.
     */
    public void saveCacheDate() {
        String currentBirthday = CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime();
        preferences.putString(BIGDATA_CACHE_DATE_KEY + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), currentBirthday);
    }
}
