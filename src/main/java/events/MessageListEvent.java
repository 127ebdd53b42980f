package events;

import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageHeadModel;

import java.util.List;

/**
 * The loaded message list: its rows (getData) and the head model with the unread counts.
 */
public class MessageListEvent {
    private MessageHeadModel headModel;
    private List<MessageAdapterModel> messages;

    public MessageHeadModel getHeadModel() {
        return headModel;
    }

    public void setHeadModel(MessageHeadModel headModel) {
        this.headModel = headModel;
    }

    public List<MessageAdapterModel> getData() {
        return messages;
    }

    public void setMessages(List<MessageAdapterModel> messages) {
        this.messages = messages;
    }
}
