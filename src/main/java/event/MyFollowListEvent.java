package event;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * Posted when a page of the user's follow list has been requested: the new rows (empty on
 * failure), the server's answer (possibly null) and the page asked for.
 */
public class MyFollowListEvent {
    public List<MyFollowModel> follows;
    public HttpResult result;
    public int page;

    public MyFollowListEvent(List<MyFollowModel> follows, HttpResult result, int page) {
        this.follows = follows;
        this.result = result;
        this.page = page;
    }
}
