/*
 * Thin request helpers over the inherited requestWithoutParse. Each one builds a new HttpHelper,
 * sends to a CalendarApiUrl's URL and method, and returns the raw HttpResult, or null after
 * printing any exception.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.util.Map;

public class CalendarManager extends CalendarBaseManager {

    public CalendarManager(Context mContext) {
        super(mContext);
    }

    /**
     * 根据URL和参数发送请求，请求数据以JSON方式传输
     */
    public HttpResult requestWithParams(CalendarApiUrl api, Map<String, Double> params) {

        HttpResult resultHttp = null;
        try {
            // The values are Doubles, so every parameter is sent as a JSON number in the request
            // body.
            resultHttp = this.requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), new JsonRequestParams(params));
        } catch (Exception e) {
            // Failures never reach the caller; a null return is the only sign of an error.
            e.printStackTrace();
        }
        return resultHttp;
    }

    /**
     * 根据URL发送不带参数的请求
     */
    public HttpResult requestWithoutParams(CalendarApiUrl api) {
        HttpResult resultHttp = null;
        try {
            // Passes null as the params, as the two fixed requests below also do.
            resultHttp = this.requestWithoutParse(new HttpHelper(), api.getUrl(), api.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHttp;
    }

    /**
     * 请求模式配置
     */
    public HttpResult requestModeConfig() {
        HttpResult resultHttp = null;
        try {
            // Same as requestWithoutParams(CalendarApiUrl.MODE_CONFIG).
            resultHttp = this.requestWithoutParse(new HttpHelper(), CalendarApiUrl.MODE_CONFIG.getUrl(), CalendarApiUrl.MODE_CONFIG.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHttp;
    }

    /**
     * 请求用户平均周期
     */
    public HttpResult requestUserAvgPeriod() {
        HttpResult resultHttp = null;
        try {
            // Same as requestWithoutParams(CalendarApiUrl.USER_AVG_PERIOD).
            resultHttp = this.requestWithoutParse(new HttpHelper(), CalendarApiUrl.USER_AVG_PERIOD.getUrl(), CalendarApiUrl.USER_AVG_PERIOD.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHttp;
    }

}
