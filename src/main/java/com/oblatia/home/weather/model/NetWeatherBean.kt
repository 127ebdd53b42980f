package com.oblatia.home.weather.model

import java.io.Serializable

/**
 * 天气信息
 */
class NetWeatherBean : Serializable {
    /**
     * 城市id
     */
    var cid: String? = null
    /**
     * 中文名称
     */
    var city_name: String? = null
    /**
     * 天气代码
     */
    var code: String? = null
    /**
     * 温度
     */
    var temperature: String? = null
    /**
     * 天气描述
     */
    var text: String? = null
    /**
     * 天气动画
     */
    var animation: NetWeatherAnim? = null
}
