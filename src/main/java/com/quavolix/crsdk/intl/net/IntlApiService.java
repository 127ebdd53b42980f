/*
 * Declares the ad HTTP endpoints as annotated interface methods whose calls the mountain http
 * library builds. The ad fetch and the stats upload are POSTs with a request body, while the
 * position list is a GET driven only by query parameters.
 */
package com.quavolix.crsdk.intl.net;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface IntlApiService {

    /**
     * 获取广告数据
     */
    @POST("/api/v1/getad")
    Call<List<CRModel>> getAd(@QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);

    /**
     * 获取广告位信息
     * @param queryMap
     */
    @GET("/api/ad/positions")
    Call<List<CRPositionModel>> adPositions(@QueryMap Map<String, String> queryMap);

    /**
     * 上传数据统计
     * @param json
     */
    @POST("api/ad/stats")
    Call<Object> adStats(@Body final RequestBody json);

}
