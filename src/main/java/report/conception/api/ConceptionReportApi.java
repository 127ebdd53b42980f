/*
 * Declares two GET requests that fetch a FullCircleModel wrapped in NetResponse, one at
 * /v3/conception/report and one at /v3/mate/conception/report. Both take the same thirteen query
 * parameters in the same order, so one argument list serves either request. Each returns a Call
 * typed to that response.
 */
package report.conception.api;

import com.quavolix.calendar.todayreport.model.FullCircleModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

/**
 * Eleven parameters are strings and two, lock_guidance and lock_all, are booleans. ovulation_day
 * and ovulation_date are separate parameters, each with its own argument.
 */
public interface ConceptionReportApi {
    // 查询全程备孕报告
    @GET("/v3/conception/report")
    Call<NetResponse<FullCircleModel>> queryConceptionReport(@Query("stage_info") String stageInfo, @Query("date") String date, @Query("ovulation_day") String ovulationDay,
                                                             @Query("period_start_date") String period_start_date, @Query("period_end_date") String period_end_date,
                                                             @Query("range_times") String range_times, @Query("start_date_of_sex") String start_date_of_sex,
                                                             @Query("end_date_of_sex") String end_date_of_sex, @Query("period_length") String period_length,
                                                             @Query("period_day") String period_day, @Query("lock_guidance") boolean lockGuidance,
                                                             @Query("lock_all") boolean lockAll, @Query("ovulation_date") String ovulationDate);

    // 查询全程备孕报告（丈夫版）
    @GET("/v3/mate/conception/report")
    Call<NetResponse<FullCircleModel>> queryMateConceptionReport(@Query("stage_info") String stageInfo, @Query("date") String date, @Query("ovulation_day") String ovulationDay,
                                                                 @Query("period_start_date") String period_start_date, @Query("period_end_date") String period_end_date,
                                                                 @Query("range_times") String range_times, @Query("start_date_of_sex") String start_date_of_sex,
                                                                 @Query("end_date_of_sex") String end_date_of_sex, @Query("period_length") String period_length,
                                                                 @Query("period_day") String period_day, @Query("lock_guidance") boolean lockGuidance,
                                                                 @Query("lock_all") boolean lockAll, @Query("ovulation_date") String ovulationDate);

}
