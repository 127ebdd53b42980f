package events;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when the community message list has been loaded; hasUnread is the flag the load was
 * asked with.
 */
public class MsgCommunityEvent {
    public List<MessageAdapterModel> messages;
    public boolean hasUnread;

    public MsgCommunityEvent(List<MessageAdapterModel> messages, boolean hasUnread) {
        this.messages = messages;
        this.hasUnread = hasUnread;
    }
}
