package message;

/**
 * One row of a message list as the home message adapters show it: when it arrived, how many unread
 * items it carries and whether it is highlighted.
 */
public class MessageBaseModel {
    private final String time;
    private final int badgeCount;
    private final boolean highlighted;

    public MessageBaseModel(String time, int badgeCount, boolean highlighted) {
        this.time = time;
        this.badgeCount = badgeCount;
        this.highlighted = highlighted;
    }

    public String getTime() {
        return time;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
