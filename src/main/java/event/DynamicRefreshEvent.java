package event;

/**
 * Sending a comment on a dynamic failed; the dynamic list refreshes to show its state.
 */
public class DynamicRefreshEvent {
}
