/*
 * Declares group-management HTTP endpoints under /v4/user_group: deleting a group, and creating,
 * refreshing, querying, checking and invalidating invite codes. Each method only describes the
 * request and returns a Call whose result arrives wrapped in NetResponse. Create, query and
 * invalidate share the /invite_code path and differ only by POST, GET or DELETE. The GET and
 * DELETE are keyed by invite_type, and every POST takes a RequestBody that the caller has already
 * built.
 */
package usergroup;

import com.oblatia.mate.http.mode.InviteCode;
import com.oblatia.mate.http.mode.MateOperateResult;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.DELETE;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import okhttp3.RequestBody;

public interface UserGroupApi {
    /**
     * 删除群组
     */
    @DELETE("/v4/user_group")
    Call<NetResponse<MateOperateResult>> deleteGroup(@Query("group_id") long group_id);

    /**
     * 刷新邀请码
     */
    @POST("/v4/user_group/refresh_invite_code")
    Call<NetResponse<InviteCode>> refreshInviteCode(@Body RequestBody body);

    /**
     * 生成邀请码
     */
    @POST("/v4/user_group/invite_code")
    Call<NetResponse<InviteCode>> createInviteCode(@Body RequestBody body);

    /**
     * 获取邀请码状态
     */
    @GET("/v4/user_group/invite_code")
    Call<NetResponse<InviteCode>> getInviteCode(@Query("invite_type") int invite_type);

    /**
     * 校验邀请码
     */
    @POST("/v4/user_group/check_invite_code")
    Call<NetResponse<String>> checkInviteCode(@Body RequestBody body);

    /**
     * 置失效当前群组邀请码
     */
    @DELETE("/v4/user_group/invite_code")
    Call<NetResponse<MateOperateResult>> deleteInviteCode(@Query("invite_type") int invite_type);
}
