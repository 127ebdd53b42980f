/*
 * Declares the chat service's HTTP endpoints, which ChatApiProvider turns into a working ChatApi
 * through Mountain's createService. Every method returns a Call wrapping a NetResponse whose
 * payload, and the response itself, may be null. The POST calls take a RequestBody the caller has
 * already built, so the caller owns its encoding, while the memories calls send their arguments as
 * query strings.
 */
package app.chat.api

import com.velmefen.seeyou.ui.model.ChatAppraiseModel
import com.velmefen.seeyou.ui.model.ChatFeedBackModel
import com.velmefen.seeyou.ui.model.ChatInitModel
import com.velmefen.seeyou.ui.model.ChatMessageModel
import com.velmefen.seeyou.ui.model.MemoriesAssembleListModel
import com.velmefen.seeyou.ui.model.MemoriesListModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.Body
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.POST
import com.oblatia.sdk.common.http.mountain.http.Query
import okhttp3.RequestBody

interface ChatApi {
    /**
     * The body goes out unchanged, so its fields must be ready before the call.
     */
    @POST("/v2/init")
    fun initChat(
        @Body params: RequestBody
    ): Call<NetResponse<ChatInitModel?>?>

    @POST("/v2/chat")
    fun chat(
        @Body params: RequestBody
    ): Call<NetResponse<ChatMessageModel?>?>

    @POST("/v2/appraise")
    fun appraise(
        @Body params: RequestBody
    ): Call<NetResponse<ChatAppraiseModel?>?>

    //请求from_month到to_month之间的记忆
    @GET("/v2/memories")
    fun memories(
        @Query("from_month") fromMonth: String,
        @Query("to_month") toMonth: String
    ): Call<NetResponse<MemoriesAssembleListModel?>?>

    //请求指定日期的记忆详情
    @GET("/v2/memories_detail")
    fun memoriesDetail(
        @Query("date") date: String
    ): Call<NetResponse<MemoriesListModel?>?>

    /**
     * Same pattern as the other POST calls: the caller builds the body, and the payload may come
     * back null.
     */
    @POST("/v2/feedback")
    fun feedback(
        @Body params: RequestBody
    ): Call<NetResponse<ChatFeedBackModel?>?>
}
