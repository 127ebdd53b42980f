package events;

/**
 * Posted when the current user's mate group changed (joined, left or refreshed).
 */
public class GroupChangedEvent {
}
