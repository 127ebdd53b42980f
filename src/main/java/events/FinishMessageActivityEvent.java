package events;

/**
 * Posted to close the open message screens.
 */
public class FinishMessageActivityEvent {
}
