package appstate;

/**
 * Posted when the app goes to the background.
 */
public class AppBackgroundEvent {
}
