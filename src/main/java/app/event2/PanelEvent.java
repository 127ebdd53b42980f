package app.event2;

/**
 * Tells the calendar panels to react; type 4 refills them, type 3 carries a Bundle in data.
 */
public class PanelEvent extends BaseEvent {

    public int type;

    public Object data;

    public PanelEvent(int type) {
        this.type = type;
    }
}
