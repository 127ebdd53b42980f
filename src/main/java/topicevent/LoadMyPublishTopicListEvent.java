package topicevent;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

import java.util.List;

/**
 * A page of the user's published topics, for the fragment instance that asked (instanceId);
 * msg is the page's date key, empty for the first page.
 */
public class LoadMyPublishTopicListEvent {

    public int instanceId;

    public String msg;

    public List<MyTopicModel> topicList;

    public LoadMyPublishTopicListEvent(int instanceId, String msg, List<MyTopicModel> topicList) {
        this.instanceId = instanceId;
        this.msg = msg;
        this.topicList = topicList;
    }
}
