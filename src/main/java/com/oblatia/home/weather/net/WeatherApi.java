/*
 * Declares the three weather endpoints as shared ApiEndpoint constants, each with the same base
 * URL, its own path and a method code. HOME and HOME_LIST pass 0 as the code, and REPORT_LOCATION
 * passes 1.
 */
package com.oblatia.home.weather.net;

import app.net.host.ApiEndpoint;

/**
 * 天气接口
 */

class WeatherApi extends ApiEndpoint {
    public static WeatherApi HOME = new WeatherApi("https://weather.example", "/v3/weather/home", 0);
    public static WeatherApi HOME_LIST = new WeatherApi("https://weather.example", "/v3/weather/home_list", 0);
    public static WeatherApi REPORT_LOCATION = new WeatherApi("https://weather.example", "/v3/weather/report_location", 1);

    public WeatherApi(String baseUrl, String uri, int method) {
        super(baseUrl, uri, method);
    }
}
