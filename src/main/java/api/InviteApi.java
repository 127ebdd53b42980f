package api;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.yunyu.weekchange.model.BabyInviteDataModel;

/**
 * Invite endpoint of the baby-invite host: the invite page link for a baby.
 */
public interface InviteApi {

    @GET("/v4/invite")
    Call<NetResponse<BabyInviteDataModel>> getInviteInfo(@Query("baby_id") int babyId, @Query("aid") String aid);
}
