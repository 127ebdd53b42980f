package appstate;

/**
 * Posted when the app comes back to the foreground.
 */
public class AppForegroundEvent {
}
