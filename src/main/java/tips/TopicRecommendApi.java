package tips;

import com.oblatia.home.sybero.model.SyberoTopicRecommend;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;

/**
 * 服务接口
 */

public interface TopicRecommendApi {

    /**
     * 推荐主题
     * @return
     */
    @GET("/v2/by_topic_recommend")
    Call<NetResponse<SyberoTopicRecommend>> fetchTopicRecommend();
}
