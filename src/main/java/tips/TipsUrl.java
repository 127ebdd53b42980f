/*
 * Tips endpoint constants built on ApiEndpoint. TODAY_SUGGEST reads its host from
 * HostConfig.getDiariesHost() once, during class initialization, so later host changes do not
 * reach it.
 */
package tips;

import app.net.host.ApiEndpoint;
import com.oblatia.framework.ui.http.HostConfig;

public class TipsUrl extends ApiEndpoint {

    public TipsUrl(String host, String url, int type) {
        super(host, url, type);
    }


    /**
     * 今日建议
     */
    public static TipsUrl TODAY_SUGGEST = new TipsUrl(HostConfig.getDiariesHost(), "/v2/today_suggest", 0);

    /**
     * 查询功效期
     */
    public static TipsUrl EFFICACY_PERIOD = new TipsUrl("https://data.service.example", "/efficacy_period", 0);

    public static TipsUrl NEWS_FOR_TIPS = new TipsUrl("https://data.service.example", "/news_for_tips", 0);


}
