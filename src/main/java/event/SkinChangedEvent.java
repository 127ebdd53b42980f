package event;

/**
 * Posted (sticky) after the active skin was changed.
 */
public class SkinChangedEvent {
}
