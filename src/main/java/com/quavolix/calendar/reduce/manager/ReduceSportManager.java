/*
 * Three single-parameter lookups for sports, each sent through get with a fresh HttpHelper and
 * returned unparsed; a thrown exception is printed and returned as null.
 */
package com.quavolix.calendar.reduce.manager;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

import app.AppContextHolder;

/**
 * 运动的网络请求（热门运动列表、单个运动的信息）
 * <p>
 * Like ReduceManager, every call returns the raw result and a request that throws gives null.
 */
public class ReduceSportManager extends CalendarBaseManager {

    public ReduceSportManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Plain-parameter request shared by the three lookups.
     */
    private HttpResult get(CalendarApiUrl api, HashMap<String, String> map) {
        try {
            return requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new RequestParams(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 单个运动的信息（单位和热量），加入记录前取
     */
    public HttpResult addSport(int sportId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(sportId));
        // Sends the sport id under id to the sports-info endpoint.
        return get(CalendarApiUrl.WEIGHT_SPORTS_INFO, map);
    }

    /**
     * 热门运动列表，page 为热门列表的页（与 ReduceManager.getSportCategories 同一接口）
     */
    public HttpResult deleteSport(int page) {
        HashMap<String, String> map = new HashMap<>();
        // The page value goes under the timestamp key, which is the key getSportCategories uses on
        // the same hot-sports endpoint.
        map.put("timestamp", String.valueOf(page));
        return get(CalendarApiUrl.WEIGHT_HOT_SPORTS, map);
    }

    /**
     * 运动列表中的一项
     */
    public HttpResult updateSport(int sportId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(sportId));
        // Same id parameter as addSport, but sent to the sports-list endpoint.
        return get(CalendarApiUrl.WEIGHT_SPORTS_LIST, map);
    }
}
