package com.oblatia.home.weather.model

import java.io.Serializable

/**
 * 天气动画
 */
class NetWeatherAnim : Serializable {
    /**
     * 背景静态图
     */
    var img: String? = null
    /**
     * 前景 json 文件
     */
    var file: String? = null
}
