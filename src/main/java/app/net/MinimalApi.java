/*
 * Declares HTTP endpoints for a simple mode: a POST for home data, a GET that checks prediction
 * conditions from period range and info JSON strings, and a GET for mens_health. Each returns a
 * Call wrapping a NetResponse, and each parameter is sent under the snake_case key in its Query
 * annotation.
 */
package app.net;

import com.oblatia.minimal.model.MinimalHomeData;
import com.oblatia.minimal.model.MinimalPredictConditionData;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

public interface MinimalApi {

    /**
     * 精简模式页面数据接口
     */
    @POST("/v4/jingqi_simple_mode/home")
    Call<NetResponse<MinimalHomeData>> getHomeData();

    /**
     * 检测预测条件
     * @param phaseRangeJson 周期范围
     * @param phaseInfoJson 周期信息
     */
    @GET("/v4/predict_condition")
    Call<NetResponse<MinimalPredictConditionData>> getPredictCondition(@Query("phase_range") String phaseRangeJson, @Query("phase_info") String phaseInfoJson);

    /**
     * Takes eleven query strings: the current cycle's period_day, mens_day, start date and two end
     * dates, then the same three dates for each of two earlier cycles, prefixed pre_ and p_pre_.
     * The body is typed only as Object.
     */
    @GET("/v4/jingqi_simple_mode/mens_health")
    Call<NetResponse<Object>> getMensHealth(
            @Query("period_day") String periodDays_JStr,
            @Query("mens_day") String maxMens_JStr,
            @Query("period_end_date") String periodEndDate,
            @Query("mens_end_date") String mensEndDate,
            @Query("period_start_date") String firstDate_JStr,
            @Query("pre_period_start_date") String preFirstDate,
            @Query("pre_period_end_date") String prePeriodEndDate,
            @Query("pre_mens_end_date") String preMensEndDate,
            @Query("p_pre_period_start_date") String prePreFirstDate,
            @Query("p_pre_period_end_date") String prePrePeriodEndDate,
            @Query("p_pre_mens_end_date") String prePreMensEndDate
    );
}
