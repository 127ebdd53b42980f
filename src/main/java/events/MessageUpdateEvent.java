package events;

import com.oblatia.message.model.MessageModel;

/**
 * Posted when the message list changed; model is the message concerned, or null when the whole
 * list should be reloaded.
 */
public class MessageUpdateEvent {
    private final MessageModel model;

    public MessageUpdateEvent(MessageModel model) {
        this.model = model;
    }

    public MessageModel getModel() {
        return model;
    }
}
