/*
 * Wraps the weight-loss food and sport endpoints. Most calls put one value into a string map and
 * send it through get as plain request parameters, while the two searches and the record upload
 * send a JSON body. Each call builds a new HttpHelper, so nothing is kept between requests.
 * Exceptions are printed and turned into null, which callers must treat as a failed request.
 */
package com.quavolix.calendar.reduce.manager;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 减肥饮食/运动的网络请求
 * <p>
 * Every call returns the raw result (the response body unparsed), so callers wrap it in a
 * BaseNetEvent or parse it themselves. A request that throws gives null.
 */
public class ReduceManager extends CalendarBaseManager {

    public ReduceManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Sends the map as plain parameters with the URL and method the endpoint constant carries.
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
     * 搜索食物：page 从 1 开始，keyword 为搜索词
     */
    public HttpResult getFoodCategoryDetail(int page, String keyword) {
        return search(CalendarApiUrl.WEIGHT_FOODS_SEARCH, page, keyword);
    }

    /**
     * 搜索运动：page 从 1 开始，keyword 为搜索词
     */
    public HttpResult getSportCategoryDetail(int page, String keyword) {
        return search(CalendarApiUrl.WEIGHT_SPORTS_SEARCH, page, keyword);
    }

    /**
     * The search entries are posted as JSON: {"page":1,"keyword":"..."}.
     */
    private HttpResult search(CalendarApiUrl api, int page, String keyword) {
        try {
            JSONObject body = new JSONObject();
            // Example: page 2 with a null keyword posts {"page":2,"keyword":""}; the keyword key
            // is never dropped.
            body.put("page", page);
            body.put("keyword", keyword == null ? "" : keyword);
            return requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new JsonRequestParams(body.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传饮食和运动记录，json 形如 {"data":[...]}
     */
    public HttpResult postFoodAndSportRecords(String json) {
        try {
            CalendarApiUrl api = CalendarApiUrl.WEIGHT_PLAN_EAT_RECORDS;
            // The caller's text is posted unchanged, so it must already be the full JSON body.
            return requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new JsonRequestParams(json, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下载 lastSyncTime 之后变动的饮食和运动记录
     */
    public HttpResult getFoodAndSportRecords(long lastSyncTime) {
        HashMap<String, String> map = new HashMap<>();
        // The sync time is sent as decimal text under timestamp; a long keeps its full range in
        // the string.
        map.put("timestamp", String.valueOf(lastSyncTime));
        return get(CalendarApiUrl.WEIGHT_PLAN_RECORDS, map);
    }

    /**
     * 单个食物的单位信息
     */
    public HttpResult getCategoryUnits(int itemId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(itemId));
        // Both single-item lookups send the id under the same key and differ only in endpoint:
        // this one uses the info endpoint, and getFoodList uses the detail endpoint.
        return get(CalendarApiUrl.WEIGHT_FOOD_INFO, map);
    }

    /**
     * 单个食物的详情
     */
    public HttpResult getFoodList(int foodId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(foodId));
        return get(CalendarApiUrl.WEIGHT_FOOD_DETAIL, map);
    }

    /**
     * 饮食的全部分类，serverTime 为上次拿到的服务器时间
     */
    public HttpResult getFoodCategories(int serverTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(serverTime));
        // The food categories come from the hot-foods endpoint; the sport version below uses the
        // hot-sports endpoint with the same timestamp key.
        return get(CalendarApiUrl.WEIGHT_HOT_FOODS, map);
    }

    /**
     * 运动的全部分类，serverTime 为上次拿到的服务器时间
     */
    public HttpResult getSportCategories(int serverTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(serverTime));
        return get(CalendarApiUrl.WEIGHT_HOT_SPORTS, map);
    }
}
