package tracker;

/**
 * Base of the event trackers: onExit is told when the app leaves, and does nothing unless a
 * tracker has something to flush.
 */
public abstract class BaseTracker {

    public void onExit() {
    }
}
