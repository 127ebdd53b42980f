package cleanevent;

/**
 * Posted before the home page opens, so pages still stacked above it (login screens and the like)
 * finish themselves.
 */
public class CleanActivityEvent {
    public CleanActivityEvent() {
    }
}
