package msgevent;

/**
 * Posted when the message of one type (a MessageType value) about one topic was read, so the
 * message list marks that row read.
 */
public class UpdateMessageItemReadEvent {
    private final int type;
    private final int topicId;

    public UpdateMessageItemReadEvent(int type, int topicId) {
        this.type = type;
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public int getTopicId() {
        return topicId;
    }
}
