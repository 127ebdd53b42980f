package event;

/**
 * Posted when the count of unread dynamic messages was refreshed and is above zero.
 */
public class MateLifecycleListener {
    public int unreadCount;

    public MateLifecycleListener(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
