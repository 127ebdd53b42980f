package mode;

/**
 * The mode that the app shows may have changed.
 */
public class ShowingModeChangedEvent {
}
