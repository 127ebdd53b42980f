package com.quavolix.crsdk.net;

import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.Map;

/**
 * The product trial ("try") service of the ad layer (host HostConfig.getTryApiHost()): the trial
 * feeds and the report of a trial being viewed.
 */
public interface TryApiService {

    @GET("/feeds")
    Call<Response<EvaluationCoreModel>> tryFeeds(@QueryMap Map<String, String> params);

    @GET("/viewact")
    Call<Response<Object>> tryViewact(@QueryMap Map<String, String> params);
}
