/*
 * Declares the one GET call for the baby home data; each of the four nullable strings is sent as a
 * query value under the baby_* key named in its annotation.
 */
package com.oblatia.yunyu.home.baby

import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.Query

interface BabyHomeApi {

    @GET("v3/home/baby")
    fun fetchBabyHome(
        @Query("baby_days") parenting_info: String?,
        @Query("baby_month") month_of_year: String?,
        @Query("baby_year") parenting_year: String?,
        @Query("baby_day") day_of_month: String?,
    ): Call<NetResponse<BabyHomeResult>>
}
