package events;

/**
 * Posted when a community message of the given type (a MessageType value) came in.
 */
public class MsgCommunityInEvent {
    private final int type;

    public MsgCommunityInEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
