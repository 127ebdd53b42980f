package events;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

import java.util.List;

/**
 * A page of the topics the user replied to; publishedDate is the page's date key, empty for the
 * first page.
 */
public class LoadMyReplyTopicListEvent {

    public String publishedDate;

    public List<MyTopicModel> topics;

    public LoadMyReplyTopicListEvent(String publishedDate, List<MyTopicModel> topics) {
        this.publishedDate = publishedDate;
        this.topics = topics;
    }
}
