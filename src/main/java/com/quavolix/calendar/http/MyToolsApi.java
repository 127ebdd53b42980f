/*
 * Declares one GET call on v2/my_yq_tools that takes a category query plus extra query parameters
 * and returns a call wrapping a list of ToolDataModel.
 */
package com.quavolix.calendar.http;

import com.quavolix.calendar.model.ToolDataModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 我的页面工具接口
 */
public interface MyToolsApi {

    /**
     * The relative path has no leading slash, unlike MY_YQ_TOOLS.
     */
    @GET("v2/my_yq_tools")
    Call<NetResponse<List<ToolDataModel>>> fetchToolData(@Query("category") String category, @QueryMap Map<String, Object> map);
}
