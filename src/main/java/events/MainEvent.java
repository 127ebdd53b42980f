package events;

/**
 * A notice to the app's activities from the main screen; it carries nothing.
 */
public class MainEvent {
}
