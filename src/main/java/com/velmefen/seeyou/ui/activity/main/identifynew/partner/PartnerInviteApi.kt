/*
 * Declares the two invite-code POST endpoints, check and accept. Each sends a caller-built
 * RequestBody and returns a nullable Call wrapping NetResponse<CodeActionData>.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.Body
import com.oblatia.sdk.common.http.mountain.http.POST
import okhttp3.RequestBody

interface PartnerInviteApi {

    @POST("/v4/user_group/check_invite_code")
    fun checkInviteCode(@Body body: RequestBody): Call<NetResponse<CodeActionData>>?

    @POST("/v4/user_group/invite_accept")
    fun acceptInvite(@Body body: RequestBody): Call<NetResponse<CodeActionData>>?

}
