package app.event2;

/**
 * Asks the calendar to explain one record type; data is the detail some types carry.
 */
public class ExplainEvent extends BaseEvent {

    public int type;

    public Object data;

    public ExplainEvent(int type) {
        this.type = type;
    }

    public ExplainEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
