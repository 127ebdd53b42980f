package events;

import com.oblatia.message.model.MessageModel;

/**
 * Posted when community notices changed; model is the message concerned, or null for all of them.
 */
public class CommunityNoticeEvent {
    private final MessageModel model;

    public CommunityNoticeEvent(MessageModel model) {
        this.model = model;
    }

    public MessageModel getModel() {
        return model;
    }
}
