package events;

/**
 * Posted when a push of the signal type (MessageType.PUSH_SIGNAL) arrived; it carries nothing
 * and is not stored as a message.
 */
public class PushSignalEvent {
}
