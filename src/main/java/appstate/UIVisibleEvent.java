package appstate;

/**
 * Posted when the app UI becomes visible.
 */
public class UIVisibleEvent {
}
