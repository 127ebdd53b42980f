package topicevent;

/**
 * A published topic was deleted; deleteKey names it.
 */
public class DeleteTopicEvent {

    public String deleteKey;

    public DeleteTopicEvent(String deleteKey) {
        this.deleteKey = deleteKey;
    }
}
