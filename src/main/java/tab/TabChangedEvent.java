package tab;

/**
 * The main screen's selected tab changed.
 */
public class TabChangedEvent {
}
