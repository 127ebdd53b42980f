package event;

/**
 * Posted when the baby record tool reports that the first baby changed.
 */
public class FirstBabyChangedEvent {
}
