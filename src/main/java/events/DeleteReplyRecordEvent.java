package events;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

import java.util.List;

/**
 * The answer to deleting reply records: the topics whose replies were deleted.
 */
public class DeleteReplyRecordEvent {

    private final boolean success;

    private final List<MyTopicModel> topics;

    public DeleteReplyRecordEvent(boolean success, List<MyTopicModel> topics) {
        this.success = success;
        this.topics = topics;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MyTopicModel> getTopics() {
        return topics;
    }
}
