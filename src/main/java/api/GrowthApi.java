package api;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.yunyu.weekchange.model.GrowthArticleBean;
import com.oblatia.yunyu.weekchange.model.MotherPostpartumModel;

/**
 * Pregnancy growth endpoints of the gravidity host: the weekly changes of mother and fetus and
 * the postpartum recovery page.
 */
public interface GrowthApi {

    /** Week changes of the given pregnancy week; the raw body is parsed by the caller. */
    @GET("/v3/pregnancy/gestation_growth_week")
    Call<HttpResult> getWeekChange(@Query("week") int week);

    /** The same week changes as seen from the partner's (mate) account. */
    @GET("/v3/mate/gestation_growth_week")
    Call<HttpResult> getMotherWeekChange(@Query("week") int week);

    @GET("/v3/lama/postpartum_recovery")
    Call<NetResponse<MotherPostpartumModel>> getPostpartum();

    /**
     * Day-by-day growth changes of the mother ("mom") or the baby ("baby"); updateAt is the time
     * of the cached copy the caller already holds.
     */
    @GET("/v3/pregnancy/growth_article")
    Call<NetResponse<GrowthArticleBean>> getArticle(@Query("type") String type, @Query("update_at") long updateAt);
}
