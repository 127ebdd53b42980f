package event;

/**
 * Posted when the last message of one type (a MessageType value) changed: its new content and the
 * time it was updated, for the message list row of that type.
 */
public class UpdateMessageItemEvent {
    private final int type;
    private final String content;
    private final String updateTime;

    public UpdateMessageItemEvent(int type, String content, String updateTime) {
        this.type = type;
        this.content = content;
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
