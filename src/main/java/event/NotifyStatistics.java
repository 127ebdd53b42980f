package event;

/**
 * A notice posted on the default EventBus with one number: the tab to switch to (1 calendar,
 * 2 community, 4 mate), or the virtual id of a baby deleted elsewhere.
 */
public class NotifyStatistics {

    public long value;

    public NotifyStatistics(long value) {
        this.value = value;
    }
}
