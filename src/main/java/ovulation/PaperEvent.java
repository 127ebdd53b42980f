package ovulation;

/**
 * A change to the ovulation test papers: type says what changed, value carries its data.
 */
public class PaperEvent {

    public int type;

    public Object value;

    public PaperEvent(int type) {
        this.type = type;
    }

    public PaperEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
