package events;

/**
 * Posted when the messages of one type (a MessageType value) have been read or changed.
 */
public class MessageTypeEvent {
    private final int type;

    public MessageTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
