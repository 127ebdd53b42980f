package events;

/**
 * Posted on the default EventBus after the reduce food or sport records changed, so views that
 * show the day's intake and consumption reload their totals.
 */
public class NotifyStatistics {

    public NotifyStatistics() {
    }
}
