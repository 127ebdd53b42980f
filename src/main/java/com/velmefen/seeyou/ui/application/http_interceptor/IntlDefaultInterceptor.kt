package com.velmefen.seeyou.ui.application.http_interceptor

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor.InterceptorData

// 请求地址命中过滤列表时，将地址替换为 "intl"
class IntlDefaultInterceptor : HttpInterceptor() {
    val filterUrlList = arrayOf("/activity_skins","/v3/user_recommended",
            "/v2/my_yq_tools","/diary_lunar_calendar",
            "/health_report","/v3/data_flow_list",
            "/v2/baby_shit",
            "/v2/baby_growth",
            "/v2/baby_suckle",
            "/v2/baby_symptoms",
            "api-bbj.example",
            "applet.example",
            "circle.example",
            "/v3/mode_config",
            "gravidity.example",
            "/users_total_currency",
            "/v2/address",
            "ab.example",
            "v3/user_recommended",
            "api-bbj.example",
            "coin.example")

    /**
     * Matching is by substring anywhere in the URL, so a path entry also hits longer paths that
     * contain it. A null data object or a null url passes through unchanged. A repeated list
     * entry only repeats the check.
     */
    override fun beforeExecute(interceptorData: InterceptorData?): InterceptorData? {
        if (interceptorData == null) {
            return interceptorData
        }
        for (filterUrl in filterUrlList) {
            if (interceptorData.url!=null&&interceptorData.url.contains(filterUrl)) {
                interceptorData.url = "intl"
            }
        }
        return interceptorData
    }

    override fun getUniqueName(): String {
        return "IntlDefaultInterceptor"
    }
}
