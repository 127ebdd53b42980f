package app.event2;

/**
 * Common parent of the events posted on the EventBus.
 */
public class BaseEvent {
}
