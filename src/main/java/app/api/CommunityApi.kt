/*
 * Declares the community backend's HTTP endpoints as annotated methods, which a Mountain instance
 * turns into a working service, as ApiClient does with createService. Each method returns an
 * unexecuted Call whose body is a NetResponse wrapping one model, and the caller decides when to
 * run it. Reads carry their arguments in the query string, either as named Query parameters or as
 * a whole QueryMap, while writes send a RequestBody the caller builds. List endpoints page in
 * three ways: by a last_id cursor, by a last_offset cursor for messages, or by page number.
 */
package app.api

import com.oblatia.community.debug.DebugInfoModel
import com.oblatia.community.model.BlockResponseDataModel
import com.oblatia.community.model.CommunityCommentsItem
import com.oblatia.community.model.CommunityCommentsModel
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.model.CommunityHashTagWrapperModel
import com.oblatia.community.model.CommunityPraiseModel
import com.oblatia.community.model.CommunityRepliesModel
import com.oblatia.community.model.CommunityReportModel
import com.oblatia.community.model.ContentFeedWrapModel
import com.oblatia.community.model.FollowResponseDataModel
import com.oblatia.community.model.NavigationModel
import com.oblatia.community.model.PersonalModel
import com.oblatia.community.model.RevokeModel
import com.oblatia.community.model.SubjectDetailModel
import com.oblatia.community.ui.followandfans.FollowOrFansFeedWrapModel
import com.oblatia.community.ui.message.model.CommentMessageWrapModel
import com.oblatia.community.ui.message.model.FansMessageWrapModel
import com.oblatia.community.ui.message.model.LikeAndCollectMessageWrapModel
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.Body
import com.oblatia.sdk.common.http.mountain.http.DELETE
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.POST
import com.oblatia.sdk.common.http.mountain.http.Query
import com.oblatia.sdk.common.http.mountain.http.QueryMap
import okhttp3.RequestBody

/**
 * 社群应用接口
 */
interface CommunityApi {

    /**
     * Every argument goes out as a query parameter; babyId is sent under the key bbid, and
     * direction and first_request are passed through as given.
     */
    @GET("/v3/api/feeds/home")
    fun getCommunityFeeds(
        @Query("direction") direction: String,
        @Query("first_request") firstRequest: Int,
        @Query("bbid") babyId: Long,
        @Query("feeds_type") feedsType: Int,
        @Query("channel_id") channelId: Int
    ): Call<NetResponse<CommunityFeedWrapModel>>

    /**
     * Each map entry becomes a query parameter as given, so the caller decides which comment
     * filters and paging keys are sent.
     */
    @GET("/v3/api/ui/comments")
    fun getContentComments(@QueryMap map: Map<String, String>): Call<NetResponse<CommunityCommentsModel>>

    /**
     * Message lists page by last_offset and send limit as page_size; getLikeAndCollectMessages and
     * getFansMessages page the same way.
     */
    @GET("/v3/api/ui/messages/comments")
    fun getCommentMessages(
        @Query("last_offset") offset: Int,
        @Query("page_size") limit: Int
    ): Call<NetResponse<CommentMessageWrapModel>>

    @GET("/v3/api/ui/replies")
    fun getContentDetailReplies(@QueryMap map: Map<String, String>): Call<NetResponse<CommunityRepliesModel>>

    @GET("/v3/api/channel_navigation")
    fun getNavigation(@Query("person_recommend") s: String): Call<NetResponse<NavigationModel>>

    /**
     * UrlWhitelist.registerUrls also adds this like path, together with the unlike and publish
     * paths, to the URL keyword list.
     */
    @POST("/v3/api/ui/like")
    fun praise(@Body params: RequestBody): Call<NetResponse<Any>>

    /**
     * Reads the content/my/like list for userId, paging by the last_id cursor.
     */
    @GET("/v3/api/content/my/like")
    fun getUserFeed(
        @Query("last_id") lastId: Long,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: Long
    ): Call<NetResponse<CommunityFeedWrapModel>>

    @GET("/v3/api/content/detail")
    fun getContentDetail(@QueryMap map: Map<String, String>): Call<NetResponse<CommunityFeedContentModel>>

    /**
     * A topic is addressed by both name and id; sort is an integer code passed through unchanged,
     * and paging is by page number.
     */
    @GET("/v3/api/feeds/hashtag/items")
    fun getSubjectFeed(
        @Query("name") name: String,
        @Query("id") id: Long,
        @Query("sort") sort: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Call<NetResponse<CommunityFeedWrapModel>>

    /**
     * Reads the content/my/collect list for userId, paging by last_id in the same way as
     * getUserFeed.
     */
    @GET("/v3/api/content/my/collect")
    fun getFeeds(
        @Query("last_id") lastId: Long,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: Long
    ): Call<NetResponse<CommunityFeedWrapModel>>

    @POST("/v3/api/ui/collect")
    fun collect(@Body params: RequestBody): Call<NetResponse<Any>>

    @GET("/v3/api/ui/messages/likes_and_saves")
    fun getLikeAndCollectMessages(
        @Query("last_offset") offset: Int,
        @Query("page_size") limit: Int
    ): Call<NetResponse<LikeAndCollectMessageWrapModel>>

    /**
     * Pages by page number instead of a cursor, and returns ContentFeedWrapModel rather than the
     * CommunityFeedWrapModel used by the other feed lists.
     */
    @GET("v3/api/content/my/list")
    fun getContentFeeds(
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int,
        @Query("user_id") userId: Long
    ): Call<NetResponse<ContentFeedWrapModel>>

    /**
     * The delete is driven by query parameters from the map, not by a body.
     */
    @DELETE("v3/api/content/my/delete")
    fun deleteContent(@QueryMap map: Map<String, String>): Call<NetResponse<Any>>

    @GET("/v3/api/ui/followings")
    fun getFollowList(
        @Query("user_id") userId: Long,
        @Query("last_id") lastId: Long,
        @Query("page_size") pageSize: Int
    ): Call<NetResponse<FollowOrFansFeedWrapModel>>

    /**
     * postFeedback undoes this feedback.
     */
    @POST("/v3/api/ui/feedback/no_interest")
    fun report(@Body bodyMap: RequestBody): Call<NetResponse<RevokeModel>>

    /**
     * Pages by last_id cursor, like getFollowList.
     */
    @GET("/v3/api/ui/fans")
    fun getFansList(
        @Query("user_id") userId: Long,
        @Query("last_id") lastId: Long,
        @Query("page_size") pageSize: Int
    ): Call<NetResponse<FollowOrFansFeedWrapModel>>

    /**
     * Takes a HashMap<String, Any?>, so callers must pass a HashMap rather than any Map.
     */
    @GET("/v3/api/content/debug_info")
    fun getDebugInfo(@QueryMap map: HashMap<String, Any?>): Call<NetResponse<DebugInfoModel>>

    /**
     * Shares its path with getContentComments and postComment, so only the HTTP method selects
     * delete, read or create.
     */
    @DELETE("/v3/api/ui/comments")
    fun deleteComments(@QueryMap params: Map<String, String>): Call<NetResponse<Any>>

    /**
     * The created comment comes back as a CommunityCommentsItem.
     */
    @POST("/v3/api/ui/comments")
    fun postComment(@Body bodyMap: RequestBody): Call<NetResponse<CommunityCommentsItem>>

    @GET("/v3/api/ui/users")
    fun getPersonalInfo(@Query("user_id") userId: Long): Call<NetResponse<PersonalModel>>

    @GET("/v3/api/content/hashtag/info")
    fun getSubjectDetail(
        @Query("id") id: Long,
        @Query("name") name: String
    ): Call<NetResponse<SubjectDetailModel>>

    @POST("/v3/api/ui/block")
    fun blockUser(@Body bodyMap: RequestBody): Call<NetResponse<BlockResponseDataModel>>

    /**
     * GET lists the reasons; submitReport sends to the same path with POST.
     */
    @GET("/v3/api/ui/feedback/report")
    fun getReportConfig(): Call<NetResponse<CommunityReportModel>>

    @POST("/v3/api/ui/feedback/report")
    fun submitReport(@Body bodyMap: RequestBody): Call<NetResponse<Any>>

    /**
     * The published content comes back as a CommunityFeedContentModel, the same model that
     * getContentDetail reads.
     */
    @POST("/v3/api/mp/app/publish")
    fun publishTopic(@Body bodyMap: RequestBody): Call<NetResponse<CommunityFeedContentModel>>

    @POST("/v3/api/ui/feedback/revoke_no_interest")
    fun postFeedback(@Body params: RequestBody): Call<NetResponse<Any>>

    /**
     * item_type is an integer code that is passed through unchanged alongside the item id.
     */
    @GET("/v3/api/ui/item_ui")
    fun getPraiseInfo(
        @Query("item_id") item_id: Long,
        @Query("item_type") item_type: Int
    ): Call<NetResponse<CommunityPraiseModel>>

    @POST("/v3/api/ui/unlike")
    fun tread(@Body params: RequestBody): Call<NetResponse<Any>>

    @GET("/v3/api/ui/messages/fans")
    fun getFansMessages(
        @Query("last_offset") offset: Int,
        @Query("page_size") limit: Int
    ): Call<NetResponse<FansMessageWrapModel>>

    @GET("/v3/api/content/hashtags")
    fun getHashTags(@Query("name") word: String?): Call<NetResponse<CommunityHashTagWrapperModel>>

    @POST("/v3/api/ui/follow")
    fun followUser(@Body bodyMap: RequestBody): Call<NetResponse<FollowResponseDataModel>>
}
