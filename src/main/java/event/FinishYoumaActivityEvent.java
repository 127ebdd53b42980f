package event;

/**
 * Posted to close the open shopping-assistant message screen.
 */
public class FinishYoumaActivityEvent {
}
