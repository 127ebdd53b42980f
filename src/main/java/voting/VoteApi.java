package voting;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.POST;

import okhttp3.RequestBody;

/**
 * The vote service of the community host.
 */
public interface VoteApi {

    /**
     * The body is JSON: item_id, group_id and the chosen option_ids.
     */
    @POST("v2/vote")
    Call<NetResponse<Object>> submitVote(@Body RequestBody body);
}
