/*
 * Declares the ad host's HTTP endpoints as Mountain service methods: configuration, ad and
 * position lookup, and a set of statistics and tracing reports. MoutainManager turns the interface
 * into a proxy with createService bound to the ad host. Each method only builds a Call, which the
 * caller must enqueue or execute. Query parameters come in as string maps, while report payloads
 * arrive as prebuilt okhttp RequestBody objects.
 */
package com.quavolix.crsdk.net;

import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRPreData;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.HeaderMap;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface ApiService {

    @GET("/api/config")
    Call<CRConfigModel> config();

    @GET("/premain")
    Call<Object> premainAd();

    /**
     * GET variant that sends the parameters only in the query string; MoutainManager calls the
     * POST overload below instead.
     */
    @GET("/api/v1/getad")
    Call<List<CRModel>> getAd(
            @QueryMap Map<String, String> params
    );

    /**
     * Same path as the GET overload but sent as a POST, with the same query map plus a body;
     * MoutainManager passes an empty JSON object when it has no body to send.
     */
    @POST("/api/v1/getad")
    Call<List<CRModel>> getAd(
            @QueryMap Map<String, String> params, @Body RequestBody requestBody
    );
    @POST("/ad_statistics")
    Call<Object> statistics(
            @Body RequestBody requestBody
    );

    /**
     * Extra headers come from the map; MoutainManager fills it with a cityid entry only when a
     * non-empty city id is given.
     */
    @POST("/statistics_trace")
    Call<Object> traceRoute(
            @Body RequestBody requestBody, @HeaderMap Map<String, String> headers
    );

    /**
     * The reply is typed as a plain String, not a model class.
     */
    @GET("/ip")
    Call<String> traceRouteIp();

    @GET("/api/ad/positions")
    Call<List<CRPositionModel>> adPositions(
            @QueryMap Map<String, String> params
    );

    @POST("/statistics/start")
    Call<Object> statisticsStart(
            @QueryMap Map<String, String> params
    );

    /**
     * MoutainManager sends a raw string as this body, not a JSON document it built.
     */
    @POST("/statistics_arrival")
    Call<Object> statistics_arrival(
            @Body RequestBody requestBody
    );

    @POST("/statistics_exposure")
    Call<Object> exposure(
            @Body RequestBody requestBody
    );

    @GET("/pregetad")
    Call<List<CRPreData>> pregetad(
            @QueryMap Map<String, String> params
    );

    @POST("/statistics/position")
    Call<Object> kucunStatistics(
            @Body RequestBody requestBody
    );

    @POST("/ad_close")
    Call<Object> closeAd(@Body RequestBody requestBody);

    @POST("/statistics_reportfail")
    Call<Object> reportFail(@Body RequestBody requestBody);

    @POST("/statistics/startPage")
    Call<Object> startPage(@Body RequestBody requestBody);

}
