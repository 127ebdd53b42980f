package msgevent;

/**
 * Posted when the message list's data changed and its adapter must redraw.
 */
public class NotifyMessageAdapterDataChangedEvent {
}
