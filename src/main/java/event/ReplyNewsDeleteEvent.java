package event;

/**
 * Posted after a news reply was deleted.
 */
public class ReplyNewsDeleteEvent {
}
