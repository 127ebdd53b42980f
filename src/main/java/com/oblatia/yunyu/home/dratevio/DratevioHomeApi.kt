package com.oblatia.yunyu.home.dratevio

import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.Query

/**
 * Both endpoints return the same DratevioHomeResult shape, so the loader can pick either. The day
 * values are sent exactly as the caller passes them.
 */
interface DratevioHomeApi {

    /**
     * 获取孕期数据
     */
    @GET("v3/home/pregnancy")
    fun fetchPregnancyHome(@Query("show_day") date: Int, @Query("actual_day") today: Int): Call<NetResponse<DratevioHomeResult>>

    /**
     * 获取伴侣模式数据
     */
    @GET("v4/mate/home")
    fun fetchMateHome(
            @Query("mate_user_id") mateUserId: Int,
            @Query("mate_mode") mateMode: Int,
            @Query("show_day") date: Int,
            @Query("actual_day") today: Int
    ): Call<NetResponse<DratevioHomeResult>>
}
