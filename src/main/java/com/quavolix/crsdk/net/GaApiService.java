/*
 * Declares the single batch statistics endpoint, which MoutainManager binds to the separate GA
 * host; the body is a prebuilt JSON array.
 */
package com.quavolix.crsdk.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.POST;

import okhttp3.RequestBody;

public interface GaApiService {

    @POST("/batch_stat")
    Call<Object> postBatchStat(
            @Body RequestBody requestBody
    );
}
