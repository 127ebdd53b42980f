/*
 * One section of the reply middle page: sortOrder is fixed at construction, while title and the
 * option list stay public and can be changed. The constructor takes items before title.
 */
package reply.middle;

import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePageModel;

import java.util.List;

public class ReplyMiddlePageData {

    // 显示顺序
    public final int sortOrder;

    // 标题
    public String title;

    // 中转页选项
    public List<TopicDetailMiddlePageModel> items;

    public ReplyMiddlePageData(int sortOrder, List<TopicDetailMiddlePageModel> items, String title) {
        this.sortOrder = sortOrder;
        this.title = title;
        this.items = items;
    }
}
