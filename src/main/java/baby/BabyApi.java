/*
 * Declares client-side HTTP endpoints under /v2 and /v3 paths as an annotation-driven interface.
 * Each method only describes a request (its verb, path, and query values or body) and returns a
 * Call that the HTTP layer executes later. getBabyChange and getDayChangeList get typed
 * NetResponse payloads, and every other method returns a raw HttpResult for the caller to parse.
 * The @QueryMap methods send whatever keys the caller puts in the map. The statistics and
 * favourite POSTs take a RequestBody that the caller has already built.
 */
package baby;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.DELETE;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeBean;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeModel;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The date fields parenting_info, parenting_year, month_of_year and day_of_month recur, but not in
 * one positional order. getBabyChange, getGrowth and postParenting take month before year, while
 * getEarlyEduList, getEduList and getThemeList take year before month. Callers must match each
 * signature, since swapping two String arguments still compiles. getLamaRecord and
 * getLamaRecordByBaby hit the same /v2/record/lama/ path; the second just omits extend.
 * postFavorite and deleteFavorite share /v2/userfavorite, and the delete sends all ids in its
 * single fuids string.
 */
public interface BabyApi {

     /**
      * 生活导航配置
      */
     @GET("/v3/life/nav")
     Call<HttpResult> getLifeNav();

     /**
      * 宝宝变化
      */
     @GET("/v3/baby_grow/baby_change")
     Call<NetResponse<BabyChangeModel>> getBabyChange(@Query("parenting_info") String parenting_info, @Query("month_of_year") String month_of_year,
                                                      @Query("parenting_year") String parenting_year, @Query("day_of_month") String day_of_month, @Query("baby_gender") int baby_gender);

     /**
      * 早教列表
      */
     @GET("/v3/early_edu/edu_list")
     Call<HttpResult> getEarlyEduList(@Query("parenting_info") String parenting_info, @Query("parenting_year") String parenting_year,
                                      @Query("month_of_year") String month_of_year, @Query("day_of_month") String day_of_month,
                                      @Query("age_id") int age_id, @Query("tag_id") int tag_id, @Query("page") int page);

     /**
      * 宝宝成长发育
      */
     @GET("/v3/baby_grow/grow")
     Call<HttpResult> getGrowth(@Query("parenting_info") String parenting_info, @Query("month_of_year") String month_of_year,
                                @Query("parenting_year") String parenting_year, @Query("day_of_month") String day_of_month);

     /**
      * 早教文章列表
      */
     @GET("/v3/early_edu/list")
     Call<HttpResult> getEduList(@Query("parenting_info") String parenting_info, @Query("parenting_year") String parenting_year,
                                 @Query("month_of_year") String month_of_year, @Query("day_of_month") String day_of_month);

     /**
      * 模块统计上报
      */
     @POST("/v2/bbj_module_stat")
     Call<HttpResult> postModuleStat(@Body RequestBody body);

     /**
      * 早教专题
      */
     @GET("/v3/early_edu/theme")
     Call<HttpResult> getEduTheme(@QueryMap Map<String, String> params);

     /**
      * 产后恢复接口
      */
     @GET("/v3/postpartum_recovery")
     Call<HttpResult> getPostpartumRecovery(@QueryMap Map<String, String> params);

     /**
      * 今日早教
      */
     @GET("/v3/early_edu/today")
     Call<HttpResult> getEduToday(@QueryMap Map<String, String> params);

     /**
      * 生活视频
      */
     @GET("/v2/life_video")
     Call<HttpResult> getLifeVideo(@QueryMap Map<String, String> params);

     /**
      * 足迹未读状态
      * @param baby_id 宝宝id
      */
     @GET("/v3/baby/footprint/unread")
     Call<HttpResult> getFootprintUnread( @Query("baby_id")String baby_id);

     /**
      * 辣妈辣事信息
      */
     @GET("/v2/record/lama/")
     Call<HttpResult> getLamaRecord(@Query("baby_id") String baby_id, @Query("extend") String extend);

    /**
     * 收藏 新增
     */
    @POST("/v2/userfavorite")
    Call<HttpResult> postFavorite(@Body RequestBody body);

    /**
     * 获取早教详情
     */
    @GET("/v3/early_edu/detail")
    Call<HttpResult> getEduDetail(@QueryMap Map<String, String> params);

    /**
     * 宝宝每日变化列表
     */
    @GET("/v3/baby/day_change_list")
    Call<NetResponse<BabyChangeBean>> getDayChangeList(@Query("updated_at") long updated_at);

     /**
      * 辣妈辣事信息
      */
     @GET("/v2/record/lama/")
     Call<HttpResult> getLamaRecordByBaby(@Query("baby_id") String baby_id);

    /**
	 * 收藏 取消
	 */
	@DELETE("/v2/userfavorite")
	Call<HttpResult> deleteFavorite(@Query("fuids") String fuids);

    /**
     * 育儿配置
     */
    @POST("/v3/parenting")
    Call<HttpResult> postParenting(@Query("parenting_info") String parenting_info, @Query("month_of_year") String month_of_year,
                                   @Query("parenting_year") String parenting_year, @Query("day_of_month") String day_of_month);

     /**
      * 获取分岁早教专题列表
      */
     @GET("/v3/early_edu/theme/list")
     Call<HttpResult> getThemeList(@Query("parenting_info") String parenting_info, @Query("parenting_year") String parenting_year,
                                   @Query("month_of_year") String month_of_year, @Query("day_of_month") String day_of_month, @Query("age_id") int age_id);

      /**
       * 获取生活大全
       */
      @GET("/v3/life/list")
      Call<HttpResult> getLifeList(@Query("s_day") int start_day, @Query("e_day") int end_day);

      /**
       * 获取宝宝周变化
       */
      @GET("/v3/baby/week_change")
      Call<HttpResult> getWeekChange(@Query("week") int week);

      /**
       * 获取辣妈记录信息
       */
      @GET("/v3/record/lama/")
      Call<HttpResult> getRecord(@Query("baby_id") String baby_id);

      /**
       * 获取产后恢复信息
       */
      @GET("/v3/lama/postpartum_recovery")
      Call<HttpResult> getPostpartumRecoveryLama(@Query("baby_day") int baby_day);

 }
