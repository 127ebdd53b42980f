package babydelete;

/**
 * A baby was deleted.
 */
public class BabyDeleteEvent {
}
