/*
 * Builds and sends the weather requests through the inherited requestWithoutParse and returns the
 * raw HttpResult without parsing it. Each request method collects its parameters, gets an
 * HttpParams2 from getHttpBizProtocol with the application context, and takes the URL and method
 * from the matching WeatherApi constant. If anything throws, the exception is printed and an empty
 * HttpResult is returned.
 */
package com.oblatia.home.weather.net;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口请求类
 */
class WeatherHttpManager extends AccountHttpManager {

    private Context context;

    public WeatherHttpManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 天气上报坐标
     */
    public HttpResult requestReportLocation(String cid, String cityName) {
        HttpResult result = new HttpResult();
        try {
            // Sends a JSON body. A key is left out when StringUtils.isEmpty reports its value
            // empty, so with a cid and an empty cityName the body holds only "cid".
            JSONObject object = new JSONObject();
            if (!StringUtils.isEmpty(cid)) {
                object.put("cid", cid);
            }
            if (!StringUtils.isEmpty(cityName)) {
                object.put("city_name", cityName);
            }
            HttpParams2 httpParams = getHttpBizProtocol(AppContextHolder.getContext(), "", false);
            result = requestWithoutParse(WeatherApi.REPORT_LOCATION.getUrl(), WeatherApi.REPORT_LOCATION.getMethod(), new JsonRequestParams(object.toString()), httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取天气首页
     */
    public HttpResult requestHome(String cid, String cityName, String coord) {
        HttpResult result = new HttpResult();
        try {
            // Unlike the location report, this always puts all three keys as form parameters,
            // whatever their values.
            Map<String, String> param = new HashMap<String, String>();
            param.put("cid", cid);
            param.put("city", cityName);
            param.put("coord", coord);
            HttpParams2 httpParams = getHttpBizProtocol(AppContextHolder.getContext(), "", false);
            result = requestWithoutParse(WeatherApi.HOME.getUrl(), WeatherApi.HOME.getMethod(), new RequestParams(param), httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取天气首页列表
     */
    public HttpResult requestHomeList(String cid, String cityName, String coord, String day) {
        HttpResult result = new HttpResult();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("cid", cid);
            param.put("city", cityName);
            param.put("coord", coord);
            // day is not range-checked here. Through WeatherHttpController it arrives already
            // limited to 1 to 15.
            param.put("day", day);
            HttpParams2 httpParams = getHttpBizProtocol(AppContextHolder.getContext(), "", false);
            result = requestWithoutParse(WeatherApi.HOME_LIST.getUrl(), WeatherApi.HOME_LIST.getMethod(), new RequestParams(param), httpParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other methods, the caller supplies the full URL and method code. The parameters
     * are signed with HttpSignHelper.applyParams against the protocol before a new HttpHelper
     * executes the request. Parse, IO and HTTP exceptions are passed to the caller rather than
     * printed and swallowed.
     */
    public HttpResult requestWithoutParsetNoUrl(String requestUrl, int requestMethod, RequestParams mParams, HttpParams2 mHttpBizProtocol) throws ParseException, IOException, HttpException {
        RequestParams params = HttpSignHelper.applyParams(mParams, mHttpBizProtocol);
        return new HttpHelper().execute(requestUrl, requestMethod, mHttpBizProtocol, params);
    }
}
