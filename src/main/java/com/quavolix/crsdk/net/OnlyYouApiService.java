package com.quavolix.crsdk.net;

import com.quavolix.crsdk.http.Response;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.Map;

/**
 * The "only you" service of the ad layer (host HostConfig.getOnlyouApiHost()).
 */
public interface OnlyYouApiService {

    @GET("/stat")
    Call<Response<Object>> stat(@QueryMap Map<String, String> params);
}
