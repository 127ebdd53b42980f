/*
 * Declares two search calls for the mountain HTTP client. One is a GET of v2/search_suggest with a
 * from query value. The other is a POST to search-static, which sends user_id as a header and the
 * caller's RequestBody as the body.
 */
package api.endpoints;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Header;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import okhttp3.RequestBody;

public interface SearchApi {
    @GET("v2/search_suggest")
    Call<NetResponse<Object>> searchSuggest(@Query("from") int from);

    @POST("search-static")
    Call<NetResponse<Object>> searchStatic(@Header("user_id") long user_id, @Body RequestBody params);
}
