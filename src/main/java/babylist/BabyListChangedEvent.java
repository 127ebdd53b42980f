package babylist;

/**
 * Posted after a baby was added to or removed from the user's list.
 */
public class BabyListChangedEvent {
}
