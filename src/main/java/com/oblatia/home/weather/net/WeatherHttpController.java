/*
 * Process-wide entry point for weather requests. It is a singleton that holds one
 * WeatherHttpManager built from the application context. Each request method hands off to that
 * manager, and if an exception occurs it prints it and returns a blank HttpResult instead of
 * throwing. Callers must therefore check the result, since they will never catch an exception.
 */
package com.oblatia.home.weather.net;

import app.AppContextHolder;

import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 接口请求类
 */
public class WeatherHttpController extends SeeyouController {

    private WeatherHttpManager httpManager;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures it happens only once, even across threads.
     */
    private static class InstanceHolder {
        private static final WeatherHttpController instance = new WeatherHttpController();
    }

    public WeatherHttpController() {
        httpManager = new WeatherHttpManager(AppContextHolder.getContext());
    }

    public static WeatherHttpController getInstance() {
        return InstanceHolder.instance;
    }

    public HttpResult requestReportLocation(String cid, String cityName) {
        HttpResult result = new HttpResult();
        try {
            result = httpManager.requestReportLocation(cid, cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestHome(String cid, String cityName, String coord) {
        HttpResult result = new HttpResult();
        try {
            result = httpManager.requestHome(cid, cityName, coord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Normalizes the day count before sending. Text that cannot be parsed, including null, becomes
     * 15, and any value outside 1 to 15 becomes 15. For example "7" stays 7, while "0", "20" and
     * "abc" all become 15.
     */
    public HttpResult requestHomeList(String cid, String cityName, String coord, String day) {
        HttpResult result = new HttpResult();
        int dayInt;
        try {
            dayInt = Integer.parseInt(day);
        } catch (Exception e) {
            e.printStackTrace();
            dayInt = 15;
        }
        try {
            if (dayInt > 15 || dayInt < 1) {
                dayInt = 15;
            }
            result = httpManager.requestHomeList(cid, cityName, coord, dayInt + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
