/*
 * Declares a GET request to v2/user_share. Its parameters come from a map marked as a query map,
 * and the response data is typed only as Object.
 */
package forum;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.HashMap;

public interface UserShareApi {

    @GET("v2/user_share")
    Call<NetResponse<Object>> fetchUserShare(@QueryMap HashMap<String, Object> params);
}
