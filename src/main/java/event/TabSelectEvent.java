package event;

/**
 * Posted when a bottom tab is chosen from its tip; position is the tab's index.
 */
public class TabSelectEvent {
    public final int position;

    public TabSelectEvent(int position) {
        this.position = position;
    }
}
