/*
 * Declares a POST request for home data. Phase, day_of_phase and offset are sent as query
 * parameters and the RequestBody as the body, and the reply is parsed into
 * NetResponse<SyberoHomeData>.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

import com.oblatia.home.sybero.model.SyberoHomeData;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import okhttp3.RequestBody;

public interface SyberoHomeDataApi {

    @POST("/v3/prePregnancy/homeData")
    Call<NetResponse<SyberoHomeData>> fetchHomeData(
            @Query("phase") int phase,
            @Query("day_of_phase") int dayOfPhase,
            @Query("offset") int offset,
            @Body RequestBody body
    );

}
