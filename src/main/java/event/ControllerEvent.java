package event;

/**
 * Posted after the mother-mode setup saved its data, so controllers holding user data reload it.
 * Carries no data.
 */
public class ControllerEvent {
}
