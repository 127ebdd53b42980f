package babyevent;

/**
 * Posted on the EventBus after the user's babies were changed (added, renamed or removed), so
 * screens showing them reload.
 */
public class BabyChangedEvent {
}
