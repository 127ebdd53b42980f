package events;

/**
 * Posted after a chat peer was blocked; sessionId is the peer's id, the key of that chat.
 */
public class AddBlackEvent {
    private final String sessionId;

    public AddBlackEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
