package events;

/**
 * Posted after a baby's information was saved.
 */
public class BabyInfoChangedEvent {
}
