/*
 * Declares the question-and-answer HTTP endpoints as annotated methods, which QaPresenter turns
 * into Call objects through Mountain.createService, each wrapping a NetResponse. Reads come in
 * pairs on one path: a first-page variant and a continuation variant that adds either a time
 * cursor (topic and review lists) or a page number (follow list). The POST methods take a
 * ready-built RequestBody, and the first three list their JSON fields in the comments above them.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.api;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaInfoEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaReviewEntity;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 问答相关的api
 */
public interface QaApi {

    /**
     * First page of the topic list; no time is sent, so the server chooses where the list starts.
     */
    @GET("v2/user_qa_topic_list")
    Call<NetResponse<List<QaAnswerEntity>>> getTopicList(@Query("size") int pageSize);

    /**
     * Same path as getTopicList; time is the created_at of the last item already loaded, so the
     * list continues from that point.
     */
    @GET("v2/user_qa_topic_list")
    Call<NetResponse<List<QaAnswerEntity>>> getTopicListByTime(@Query("time") String time, @Query("size") int pageSize);


    /**
     * The follow list pages by page number rather than by time and names its size parameter
     * page_size instead of size.
     */
    @GET("v2/user_qa_follow_list")
    Call<NetResponse<List<QaAnswerEntity>>> getFollowList(@Query("page_size") int pageSize);

    @GET("v2/user_qa_follow_list")
    Call<NetResponse<List<QaAnswerEntity>>> getFollowListPage(@Query("page") int page, @Query("page_size") int pageSize);

    @GET("v2/user_qa_info")
    Call<NetResponse<QaInfoEntity>> getQaInfo();

    /**
     * Review lists come back as one QaReviewEntity holding the items, not as a bare list like the
     * topic and follow endpoints.
     */
    @GET("v2/user_qa_review_list")
    Call<NetResponse<QaReviewEntity>> getReviewList(@Query("size") int pageSize);

    @GET("v2/user_qa_review_list")
    Call<NetResponse<QaReviewEntity>> getReviewListByTime(@Query("time") String time, @Query("size") int pageSize);

    /**
     * Same path again with a uid query parameter added; QaPresenter.loadUserReviewList uses this
     * pair, and the ByTime form below also sends the cursor.
     */
    @GET("v2/user_qa_review_list")
    Call<NetResponse<QaReviewEntity>> getUserReviewList(@Query("uid") long uid, @Query("size") int pageSize);

    @GET("v2/user_qa_review_list")
    Call<NetResponse<QaReviewEntity>> getUserReviewListByTime(@Query("uid") long uid, @Query("time") String time, @Query("size") int pageSize);

    /**
     * {
     * "topic_id": 0//话题id
     * "type": 0
     * }
     */
    @POST("v2/user_topic_follow")
    Call<NetResponse<QaAnswerEntity>> followTopic(@Body RequestBody requestBody);

    /**
     * {
     * "topic_id": 0//话题id
     * "review_id": 0//回答id
     * }
     */
    @POST("user_del_review")
    Call<NetResponse<QaAnswerEntity>> deleteReview(@Body RequestBody requestBody);

    /**
     * {
     * "topic_id": 0//话题id
     * "reason_id": 0//举报理由
     * "other_reason": ""//其他理由
     * }
     */
    @POST("v2/user_del_topic")
    Call<NetResponse<List<QaAnswerEntity>>> deleteUserTopic(@Body RequestBody requestBody);

    /**
     * Declares Object as the payload type, so the response data is not mapped onto an entity.
     */
    @POST("v2/user_topic_operate")
    Call<NetResponse<Object>> operateTopic(@Body RequestBody body);


}
