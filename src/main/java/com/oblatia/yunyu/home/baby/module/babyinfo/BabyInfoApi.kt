/*
 * Declares the HTTP GET that fetches one day's baby detail, sending the day count as the baby_days
 * query parameter.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.Query

internal interface BabyInfoApi {
    @GET("v3/baby/day_change_detail")
    fun fetchDayChange(@Query("baby_days") date: Int): Call<NetResponse<BabyResult>>
}
