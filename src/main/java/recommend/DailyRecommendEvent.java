package recommend;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;

import java.util.List;

/**
 * The answer to a daily-recommend request: status 0 success, 1 failure, 2 offline; page is the
 * requested offset; list is null unless the request succeeded.
 */
public class DailyRecommendEvent {

    public List<DailyRecommendModel> list;

    public int status;

    public int page;

    public DailyRecommendEvent(List<DailyRecommendModel> list, int status, int page) {
        this.list = list;
        this.status = status;
        this.page = page;
    }
}
