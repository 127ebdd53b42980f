/*
 * Same shape as ReplyMiddlePageData: a fixed sortOrder plus a public, changeable title and option
 * list, with items passed to the constructor before title.
 */
package reply.middle;

import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePageModel;

import java.util.List;

public class ReplyMiddlePageInfo {

    // 显示顺序
    public final int sortOrder;

    // 标题
    public String title;

    // 中转页选项
    public List<TopicDetailMiddlePageModel> items;

    public ReplyMiddlePageInfo(int sortOrder, List<TopicDetailMiddlePageModel> items, String title) {
        this.sortOrder = sortOrder;
        this.title = title;
        this.items = items;
    }
}
