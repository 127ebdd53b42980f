/*
 * Sends the calendar's diary HTTP requests through requestWithoutParse from CalendarBaseManager.
 * The two fetch methods run their timestamp through encodeSyncParam first. That method sends "0"
 * unless the local data for the given id holds at least two items in total. Each request is built
 * with a new HttpHelper and JsonRequestParams. Exceptions are printed and turned into a default
 * result rather than thrown.
 */
package com.quavolix.calendar.sync;

import android.content.Context;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncManager extends CalendarBaseManager {
    public SyncManager(Context context) {
        super(context);
    }

    /**
     * Sends an empty JSON object to DELETE_DIARY with queryString appended after "?" as given,
     * without encoding here; returns null if anything throws.
     */
    public HttpResult requestWithQuery(String queryString) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JsonRequestParams params = new JsonRequestParams(jsonObject.toString(), null);
            HttpHelper httpHelper = new HttpHelper();
            result = requestWithoutParse(httpHelper, CalendarApiUrl.DELETE_DIARY.getUrl() + "?" + queryString, CalendarApiUrl.DELETE_DIARY.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sums the period, pregnancy and record counts for the id. A total under 2 or an empty param
     * gives "0", otherwise the URL-encoded param. For example, 1 period and nothing else gives "0"
     * even for a non-empty timestamp.
     */
    private String encodeSyncParam(String strParam, long timeStamp) {
        String strEncode = "0";
        try {
            int count = CalendarController2.getInstance().getPeriodManagerById(timeStamp).getPeriodList().size();
            count += CalendarController2.getInstance().getPregnancyManagerById(timeStamp).getPregnancyList().size();
            count += CalendarController2.getInstance().getRecordManagerById(timeStamp).getRecords().size();
            if (count < 2){
                strEncode = "0";
            }else if (StringUtils.isEmpty(strParam)){
                strEncode = "0";
            }else {
                // The one-argument URLEncoder.encode uses the platform's default charset.
                strEncode = URLEncoder.encode(strParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(strParam)){
                strEncode = URLEncoder.encode(strParam);
            }
        }
        return strEncode;
    }

    public HttpResult requestWithTimestamp(String timestamp) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JsonRequestParams params = new JsonRequestParams(jsonObject.toString(), null);
            HttpHelper httpHelper = new HttpHelper();
            // Counts are looked up with id 0 for this request.
            String strParam = encodeSyncParam(timestamp, 0);
            // The encoded value is sent as the timestamp query parameter; the body is an empty
            // JSON object.
            result = requestWithoutParse(httpHelper, CalendarApiUrl.DIARY_NODE_GET.getUrl() + "?timestamp=" + strParam, CalendarApiUrl.DIARY_NODE_GET.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestRelation(String timestamp, long oppositeSex, long relativeMode, long group) {
        HttpResult result = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // Here relativeMode is the id passed to encodeSyncParam for the count check.
            paramsMap.put("timestamp", encodeSyncParam(timestamp, relativeMode));
            paramsMap.put("relation_id", oppositeSex + "");
            paramsMap.put("group_id", group + "");
            // An empty body, with all three values sent through the params map.
            JsonRequestParams params = new JsonRequestParams("", paramsMap);
            HttpHelper httpHelper = new HttpHelper();
            result = requestWithoutParse(httpHelper, CalendarApiUrl.MATE_DIARY_NODE_GET.getUrl(), CalendarApiUrl.MATE_DIARY_NODE_GET.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult uploadRecords(JSONArray jsonArray, String timestamp) {
        // Starts from a new HttpResult, so a failure returns an empty result instead of the null
        // the other request methods return.
        HttpResult result = new HttpResult();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("timestamp", timestamp);
            JsonRequestParams params = new JsonRequestParams(jsonArray.toString(), paramsMap);
            HttpHelper httpHelper = new HttpHelper();
            result = requestWithoutParse(httpHelper, CalendarApiUrl.DIARY_NODE_POST.getUrl(), CalendarApiUrl.DIARY_NODE_POST.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
