/*
 * Declares the GET endpoints behind YiMeiApiClient for the Mountain HTTP client: hot questions,
 * hospital detail, hospital options and hospital info, plus paged product, notebook and topic
 * lists. Every method returns a Call wrapping a NetResponse of its model, which
 * YiMeiNetworkCallback later unpacks. @Query binds each argument to the named query parameter, and
 * @QueryMap sends every entry of the map as a parameter of its own.
 */
package com.oblatia.message.ui.chat.cosmetology.network;

import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalInfoModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModels;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicListModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.Map;

/**
 * The three list endpoints share one paging shape: city, category and hospital filters, a
 * last-seen id (last_product_id, last_notebook_id or last_topic_id), then page_num and page_size,
 * for which YiMeiApiClient always passes 4. Query names do not always match the Java parameter
 * names: fetchHotQuestions sends categoryId as category_id_level1. YiMeiApiClient fixes the
 * hospital detail type at 1.
 */
public interface YiMeiApiService {

    /**
     * 获取热门问题数据
     */
    @GET("v1/hot_question_list")
    Call<NetResponse<YiMeiHotQuestionListModel>> fetchHotQuestions(
            @Query("category_id_level1") int categoryId,
            @Query("type") int type
    );

    /**
     * 获取医院详情
     */
    @GET("/v1/hospital_detail")
    Call<NetResponse<YiMeiHospitalModel>> fetchHospitalDetail(@Query("hospital_id") int hospitalId, @Query("type") int type);

    /**
     * 获取医院 IM 选项
     */
    @GET("/v1/hospital_im_tab")
    Call<NetResponse<YiMeiOptionModels>> fetchOptions(@Query("my_user_id") String myUserId);

    /**
     * 获取医院信息
     */
    @GET("/v1/get_hospital_info")
    Call<NetResponse<YiMeiHospitalInfoModel>> fetchHospitalInfo(@QueryMap Map<String, Object> map);
    /**
     * 获取商品列表
     */
    @GET("/v1/product_im")
    Call<NetResponse<YiMeiProductListModel>> fetchProducts(
            @Query("city_code") int cityCode,
            @Query("category_id") int categoryId,
            @Query("hospital_id") int hospitalId,
            @Query("last_product_id") int lastProductId,
            @Query("page_num") int pageNum,
            @Query("page_size") int pageSize
    );

    /**
     * 获取日记本列表
     */
    @GET("/v1/notebook_im")
    Call<NetResponse<YiMeiNotebookListModel>> fetchNotebooks(
            @Query("city_code") int cityCode,
            @Query("category_id") int categoryId,
            @Query("hospital_id") int hospitalId,
            @Query("last_notebook_id") int lastNotebookId,
            @Query("page_num") int pageNum,
            @Query("page_size") int pageSize
    );

    /**
     * 获取话题列表
     */
    @GET("/v1/topic_im")
    Call<NetResponse<YiMeiTopicListModel>> fetchTopics(
            @Query("city_code") int cityCode,
            @Query("category_id") int categoryId,
            @Query("hospital_id") int hospitalId,
            @Query("last_topic_id") int lastTopicId,
            @Query("page_num") int pageNum,
            @Query("page_size") int pageSize
    );
}
