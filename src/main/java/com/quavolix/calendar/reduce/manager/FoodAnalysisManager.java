/*
 * Builds JSON bodies for two weight-plan calls and posts them through one helper, which sends the
 * body text with a new HttpHelper each time. Either entry point gives the unparsed server answer.
 * If building the body or sending the request throws, the stack trace is printed and the result is
 * null.
 */
package com.quavolix.calendar.reduce.manager;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 饮食分析的网络请求
 * <p>
 * Like ReduceManager, every call returns the raw result and a request that throws gives null.
 */
public class FoodAnalysisManager extends CalendarBaseManager {

    public FoodAnalysisManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Shared sender: the object is passed as its JSON text, and any exception from the request
     * becomes a null result.
     */
    private HttpResult post(CalendarApiUrl api, JSONObject body) {
        try {
            return requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new JsonRequestParams(body.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 标记一餐已完成：meal 为餐次，date 为 yyyy-MM-dd 日期，记入当天的计划记录
     */
    public HttpResult requestFoodAnalysis(int meal, String date) {
        try {
            JSONObject body = new JSONObject();
            body.put("meal_type", meal);
            // A null date is sent as an empty string, so the date key is present in every body
            // that gets built.
            body.put("date", date == null ? "" : date);
            return post(CalendarApiUrl.WEIGHT_PLAN_RECORDS_SAVE, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当天饮食和运动的营养分析：foods/sports 为记录列表，dayType 区分分析的日子，logTime 为日期
     */
    public HttpResult requestFoodLogAnalysis(JSONArray foods, JSONArray sports, int dayType, String logTime) {
        try {
            JSONObject body = new JSONObject();
            // Null lists go out as empty arrays rather than being left out; the date follows the
            // same empty-string rule.
            body.put("foods", foods == null ? new JSONArray() : foods);
            body.put("sports", sports == null ? new JSONArray() : sports);
            body.put("day_type", dayType);
            body.put("date", logTime == null ? "" : logTime);
            return post(CalendarApiUrl.WEIGHT_FOODS_NUTRITION, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
