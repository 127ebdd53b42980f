package events;

/**
 * Posted after the chat with a session was cleared.
 */
public class ClearChatEvent {
    private final String sessionId;

    public ClearChatEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
