/*
 * Serializable snapshot of location and weather data kept so the home screen can show the last
 * known values before a new request. The coordinates are stored as strings, and every field is
 * null, false or 0 until it is filled in.
 */
package com.oblatia.home.weather.model

import java.io.Serializable

/**
 * 存储，天气信息，位置信息，回到首页的时候，直接展示历史信息
 */
class WeatherLocationModel : Serializable {
    // 是否获取到定位权限
    var isGps: Boolean = false
    /**
     * 城市id 后端根据cid 查询天气预报
     */
    var cid: String?= null
    /**
     * gps 经度,纬度
     */
    var gpsLatitude: String?= null
    var gpsLongitude: String?= null

    /**
     * GPS的省市区信息
     */
    var gpsCity: String?= null
    /**
     * District and street complete the GPS address, while manualDistrict holds the user's own
     * choice separately.
     */
    var gpsDistrict: String?= null
    var gpsStreet: String?= null
    /**
     * 用户选择的省市区信息
     */
    var manualDistrict: String?= null
    /**
     * 天气预报更新时间，单位ms
     */
    var weatherRequestTime: Long = 0L
    /**
     * 天气信息
     */
    var weather: NetWeatherBean?= null
    /**
     * 一周天气列表
     */
    var weatherList: MutableList<NetWeatherBean>?= null
}
