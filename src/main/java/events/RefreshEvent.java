package events;

/**
 * Posted after the identity setup changed the user's mode, so screens showing mode data reload.
 * Carries no data.
 */
public class RefreshEvent {
}
